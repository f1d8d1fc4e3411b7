/*
 * Checks that a geofence-entry broadcast from the MCE SDK ends as a posted notification. setUp
 * registers a launcher activity and initialises push notifications with a known icon and two
 * channel names. The test stores a last notification id, sends the broadcast, idles the main
 * looper and reads the notification back by the expected id.
 */
package com.ibm.events.android.core_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.registration.DeliveryChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMceBroadcastReceiverTest {

    /**
     * A framework drawable, so its resource id can be compared directly with the notification's
     * small icon.
     */
    static final int ICON = android.R.drawable.star_on;

    /** The launcher activity MCEUtil's notification opens (the app's splash screen). */
    public static void addLauncher(Context context) {
        // The splash activity is added to the package manager with a MAIN/LAUNCHER filter;
        // addActivityIfNotPresent keeps a repeated call from adding a second entry.
        ComponentName launcher = new ComponentName(context, "com.ibm.events.android.rg.ui.LoadingActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        addLauncher(context);
        // Must run before the broadcast so that the notification uses this icon.
        PushNotificationHelper.getInstance().initialisePushNotifications(context, ICON, "alerts_general", "alerts_favorites");
    }

    @Test
    public void geofenceEntryBroadcastIsShownWithTheAppIconAndNextNotificationId() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored as 41, so the next notification is expected under id 42.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("last_notification_id", 41).commit();
        Bundle extras = new Bundle();
        extras.putString("com.ibm.mce.sdk.GEOFENCE", "{\"id\":\"court-1\",\"latitude\":48.8,\"longitude\":2.2,\"radius\":100,\"dwellTime\":60}");

        DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.GEOFENCE_ENTRY, extras, null);
        // The broadcast is handled only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertNotNull(notification);
        assertEquals(ICON, notification.getSmallIcon().getResId());
        // The title is fixed text, and the content text is the id taken from the geofence JSON
        // extra.
        assertEquals("GEOFENCE ENTER", shadowOf(notification).getContentTitle());
        assertEquals("court-1", shadowOf(notification).getContentText());
    }
}
