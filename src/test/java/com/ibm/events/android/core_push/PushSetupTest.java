/*
 * Runs the push setup under PushApplication and follows it through registration. The app's start
 * queues a registration, and alert settings put nothing on the wire until the server registration
 * is reported. After that, the attribute updates land in the SDK's "attributes" queue, which the
 * test reads back as one key-value map.
 */
package com.ibm.events.android.core_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ibm.events.android.rg.AppHost;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.registration.RegistrationQueueManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = PushApplication.class)
public class PushSetupTest {

    @After
    public void tearDown() throws Exception {
        // The application's settings and database are process-wide; the next test starts anew.
        AppHost.clear(com.ibm.events.android.core.util.CoreSettings.class);
        AppHost.clear(com.ibm.events.android.core.adapter.DatabaseHelper.class);
    }

    @Test
    public void startRegistersTheChannelAndAlertTagsGoOutOnceRegistered() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // GCM cannot be reached on this host, so the registration the start made is queued again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !new RegistrationQueueManger(context).getEntries().isEmpty();
            }
        });
        assertEquals("100000000001", MceSdk.getRegistrationClient().getSenderId(context));

        PushNotificationHelper helper = PushNotificationHelper.getInstance();
        helper.initialisePushNotifications(context, android.R.drawable.star_on, "alerts_general", "alerts_favorites");
        helper.setGeneralNotifications(context, true);
        // Before onServerRegistration the attributes queue must stay empty, even though general
        // alerts were just turned on.
        assertTrue("nothing goes out before registration", queuedAttributes(context).isEmpty());

        ((RegistrationClientImpl) MceSdk.getRegistrationClient()).onServerRegistration(context, "user-1", "channel-1");
        // Lets the main looper run whatever the reported server registration posted before the
        // settings change again.
        AppHost.idle();
        helper.setGeneralNotifications(context, false);
        helper.setFavPlayerNotifications(context, true, "12,7");
        HashMap<String, String> appAttributes = new HashMap<>();
        appAttributes.put(PushNotificationHelper.ATT_EVENT_YEAR, "2017");
        helper.setIMCAppAttributes(context, appAttributes);

        // Turning general alerts off is expected to send "No" both under
        // General_Notifications_Enabled and under ATT_BROADCAST, while the favourite players and
        // the event year go out exactly as given.
        Map<String, String> sent = queuedAttributes(context);
        assertEquals("No", sent.get("General_Notifications_Enabled"));
        assertEquals("No", sent.get(PushNotificationHelper.ATT_BROADCAST));
        assertEquals("12,7", sent.get(PushNotificationHelper.ATT_FAVORITE_PLAYER_ALERTS));
        assertEquals("2017", sent.get(PushNotificationHelper.ATT_EVENT_YEAR));
        assertEquals(false, helper.isGeneralEnabled(context));
    }

    /**
     * Merges the JSON in each queued entry's "attributes" data into one map; if two entries carry
     * the same key, the one read later wins.
     */
    private static Map<String, String> queuedAttributes(Context context) throws Exception {
        Map<String, String> attributes = new HashMap<>();
        for (QueueManger.Entry entry : new QueueManger(context, "attributes").getEntries()) {
            org.json.JSONObject json = new org.json.JSONObject(entry.getData().get("attributes"));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, json.getString(key));
            }
        }
        return attributes;
    }

    /**
     * idleUntil gives up after 20 seconds without failing, so the condition is checked once more
     * here to turn a timeout into a failed test.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        AppHost.idleUntil(condition);
        assertTrue("timed out", condition.call());
    }
}
