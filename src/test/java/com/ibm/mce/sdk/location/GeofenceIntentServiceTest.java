/*
 * Builds a geofence enter event in the intent form GeofenceIntentService reads, then runs the
 * service once. The event is queued for sending, and a notification is posted with the geofence id
 * as its text. Both outcomes appear asynchronously, so the test waits for the queue and the
 * notification manager before asserting. The push helper is set up first, before the service runs.
 */
package com.ibm.mce.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.ibm.events.android.core_push.AppMceBroadcastReceiverTest;
import com.ibm.events.android.core_push.PushNotificationHelper;
import com.ibm.events.android.rg.AppHost;
import com.ibm.mce.sdk.queue.QueueManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GeofenceIntentServiceTest {

    @Test
    public void enteringAGeofenceQueuesItsEventAndShowsTheAppsNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reuses the push receiver test's setup on this context before notifications are
        // initialised.
        AppMceBroadcastReceiverTest.addLauncher(context);
        PushNotificationHelper.getInstance().initialisePushNotifications(context, android.R.drawable.star_on, "alerts_general", "alerts_favorites");
        Geofence geofence = new Geofence.Builder().setRequestId("court-1").setCircularRegion(48.84, 2.25, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The geofence is written to a parcel and marshalled to bytes, because the intent carries
        // geofences as a list of byte arrays.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        // The parcel is recycled only after marshall has returned its bytes.
        parcel.recycle();
        // The transition type and geofence list go under the extra keys the service reads.
        Intent event = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);

        // handleIntent returns before the queueing and the notification are complete, hence the
        // wait below.
        Robolectric.buildIntentService(GeofenceIntentService.class, event).create().handleIntent();

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final LocationEventsQueueManger queue = new LocationEventsQueueManger(context);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !queue.getEntries().isEmpty() && !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });
        List<QueueManger.Entry> queued = queue.getEntries();
        // The push service cannot be reached, so the enter event waits in the retry queue.
        assertEquals(1, queued.size());
        Map<String, String> data = queued.get(0).getData();
        assertEquals("court-1", data.get(LocationEventsIntentService.LOCATION_ID_KEY));
        // The enter transition is stored under the "name" key as "enter".
        assertEquals("enter", data.get("name"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(notification);
        // The notification text is the geofence request id.
        assertEquals("court-1", shadowOf(notification).getContentText());
    }
}
