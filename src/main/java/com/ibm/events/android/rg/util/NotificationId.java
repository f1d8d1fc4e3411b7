package com.ibm.events.android.rg.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationId {

	private static final String SHARED_PREFS_KEY = "notification_id";

	private static final String LAST_NOTIFICATION_ID = "last_notification_id";

	private static AtomicInteger idCounter = new AtomicInteger(0);

	/**
	 * Reloads the last stored id on every call so ids keep rising across process restarts. If the
	 * preferences fail, the in-memory counter is used instead. The int wraps to negative after
	 * Integer.MAX_VALUE.
	 */
	public static int getID(Context context) {
		SharedPreferences prefs = null;
		int newID;

		try {
			prefs = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);

			if (prefs.contains(LAST_NOTIFICATION_ID)) {
				int lastID = prefs.getInt(LAST_NOTIFICATION_ID, 0);

				idCounter = new AtomicInteger(lastID);
			}
		} catch (Exception e) {
			// fall back to the in-memory counter
		} finally {
			/*
			 * This needs to perform the below line under all circumstances, so
			 * we ensure it will always be more than the last we used and
			 * notifications don't overlap.
			 */
			newID = idCounter.incrementAndGet();
		}

		if (prefs != null) {
			try {
				// apply() persists asynchronously. Write failures are ignored, and the id is still
				// returned.
				prefs.edit().putInt(LAST_NOTIFICATION_ID, newID).apply();
			} catch (Exception e) {}
		}

		return newID;
	}
}
