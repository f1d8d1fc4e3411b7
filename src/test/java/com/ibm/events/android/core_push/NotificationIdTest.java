/*
 * Checks that each NotificationId.getID call hands out the stored last id plus one and writes that
 * new id back to the default shared preferences, starting from a seeded value.
 */
package com.ibm.events.android.core_push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationIdTest {

    @Test
    public void idsRiseFromTheStoredLastId() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("last_notification_id", 7).commit();

        // Seeded with 7, the first call gives 8 and the second 9, and 9 is what stays stored.
        assertEquals(8, NotificationId.getID(context));
        assertEquals(9, NotificationId.getID(context));
        assertEquals(9, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("last_notification_id", 0));
    }
}
