/*
 * Hands out notification ids that keep rising across process restarts by saving the last id in
 * default shared preferences. When the preferences can't be read, the in-memory AtomicInteger
 * carries on alone. For example, a stored value of 5 gives 6 and then stores 6, and the very first
 * call returns 1.
 */
package com.ibm.events.android.core_push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provide incrementing unique values for notifications (starting from 1)
 *
 */
public class NotificationId {

    private static final String SHARED_PREFS_KEY = "notification_id";
    private static final String LAST_NOTIFICATION_ID = "last_notification_id";
    private static AtomicInteger counter = new AtomicInteger(0);

    public static int getID(Context context) {
        SharedPreferences prefs = null;
        int id;

        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A stored value replaces the in-memory counter, so the persisted id wins over
            // whatever this process counted before.
            if (prefs.contains(LAST_NOTIFICATION_ID)) {
                id = prefs.getInt(LAST_NOTIFICATION_ID, 0);
                counter = new AtomicInteger(id);
            }
        } catch (Exception e) {
            // fall back to the in-memory counter
        } finally {
            // Because this is in finally, the increment runs even when reading the preferences
            // threw.
            id = counter.incrementAndGet();
        }

        // store and return the last id value
        try {
            // prefs stays null only when getDefaultSharedPreferences threw; apply then writes
            // asynchronously, and a failed write is silently ignored.
            if (prefs != null)
                prefs.edit().putInt(LAST_NOTIFICATION_ID, id).apply();
        } catch (Exception e) {
        }

        return id;
    }

}
