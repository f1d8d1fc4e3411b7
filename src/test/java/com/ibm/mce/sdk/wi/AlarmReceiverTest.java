/*
 * Sends system broadcasts through the application context and drains the main looper after each,
 * so the receivers have run before anything is checked. A boot sent before registration must leave
 * a seeded last search location in place. After registration, time-zone, locale, package-replaced
 * and boot broadcasts follow. The test then expects a TIMEZONE_UPDATE entry in the registration
 * queue, exactly one entry mentioning locale in the queue named attributes, and the last search
 * location gone.
 */
package com.ibm.mce.sdk.wi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.location.LocationPreferences;
import com.ibm.mce.sdk.location.MceLocation;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.registration.RegistrationQueueManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void systemBroadcastsQueueTheTimeZoneAndLocaleAndABootClearsTheLocationState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Location here = new Location("gps");
        LocationPreferences.LocationsState state = LocationPreferences.getCurrentLocationsState(context);
        // Seeds a state with a last search location and no places, so that a later clear can be
        // observed.
        state.updateSearch(here, 1000, new ArrayList<MceLocation>());
        LocationPreferences.setCurrentLocationsState(context, state);
        broadcast(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A boot before registration leaves the seeded location stored, which is how this line
        // shows that nothing was done.
        assertNotNull("nothing is done before registration", LocationPreferences.getCurrentLocationsState(context).getLastSearchLocation());

        ((RegistrationClientImpl) MceSdk.getRegistrationClient()).onServerRegistration(context, "user-1", "channel-1");
        broadcast(context, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        broadcast(context, new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The data URI names this app's own package.
        broadcast(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        broadcast(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<String> types = new ArrayList<>();
        // Collects the type value of every queued registration entry, so the check does not depend
        // on their order.
        for (QueueManger.Entry entry : new RegistrationQueueManger(context).getEntries()) {
            types.add(entry.getData().get("type"));
        }
        assertTrue(types.contains("TIMEZONE_UPDATE"));
        List<QueueManger.Entry> attributes = new QueueManger(context, "attributes").getEntries();
        // The queue named attributes must hold exactly one entry.
        assertEquals(1, attributes.size());
        assertTrue(attributes.get(0).getData().get("attributes").contains("locale"));
        // The boot sent after registration is the one that removes the seeded search location.
        assertNull(LocationPreferences.getCurrentLocationsState(context).getLastSearchLocation());
    }

    /**
     * Under Robolectric, sendBroadcast only queues delivery on the main looper. Idling that looper
     * runs the receivers now, so each broadcast is handled before the next one is sent or anything
     * is asserted.
     */
    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
