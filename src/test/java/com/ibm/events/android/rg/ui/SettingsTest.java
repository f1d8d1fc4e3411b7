/*
 * Tests the alert settings and the push attributes the MCE SDK queues. A direct
 * server-registration callback makes the app queue its attributes. `sentAttributes` reads every
 * queued "attributes" entry and merges them in queue order, so each key holds its latest value.
 * `tagAfterClicking` finds the preference's row in the settings list, clicks it and reads back the
 * tag. The test then toggles general, favourite and location alerts, clears the queue, restarts
 * from the splash screen, and checks that the stored choices are sent and shown again.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.ibm.events.android.core.favorites.AlertsHelper;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.AppFavoriteHelper;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.location.LocationPreferences;
import com.ibm.mce.sdk.location.LocationSyncAlarmListener;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings and push alerts: once registered, the app sends its attributes and alert tags;
 * switching the alerts on the settings screen changes the tags, and the choice survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppHost host = new AppHost();
    private final Context app = AppHost.app();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void switchingAlertsChangesThePushTagsAndSurvivesARestart() throws Exception {
        // Added before the splash screen runs, so the first attributes sent carry this favourite.
        AppFavoriteHelper.addFavoritePlayer(app, "12");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        ((RegistrationClientImpl) MceSdk.getRegistrationClient()).onServerRegistration(app, "user-1", "channel-1");
        AppHost.idle();
        Map<String, String> sent = sentAttributes();
        assertEquals("Yes", sent.get("General_Notifications_Enabled"));
        assertEquals("12", sent.get("FavoritePlayers"));
        assertEquals("2017", sent.get("EventYear"));
        assertEquals("en", sent.get("AppLanguage"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each click toggles its preference: general goes Yes to No to Yes, and favourites go 12
        // to an empty string and back to 12.
        assertEquals("No", tagAfterClicking(settings, R.string.pref_alerts_general, "General_Notifications_Enabled"));
        assertFalse(AlertsHelper.isGeneralEnabled(app));
        assertEquals("Yes", tagAfterClicking(settings, R.string.pref_alerts_general, "General_Notifications_Enabled"));
        assertTrue(AlertsHelper.isGeneralEnabled(app));
        assertEquals("", tagAfterClicking(settings, R.string.pref_alerts_favorites, "FavoritePlayers"));
        assertEquals("12", tagAfterClicking(settings, R.string.pref_alerts_favorites, "FavoritePlayers"));
        // General is switched off once more, so the restart below expects "No".
        tagAfterClicking(settings, R.string.pref_alerts_general, "General_Notifications_Enabled");

        // Location alerts: on turns the SDK's location support on (its sync alarm, location
        // updates), off turns it off; without the fine-location permission it stays off.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("Yes", tagAfterClicking(settings, R.string.pref_alerts_location, "Location_Notifications_Enabled"));
        assertTrue(AlertsHelper.isLocationEnabled(app));
        assertTrue(LocationPreferences.isEnableLocations(app));
        assertTrue(syncAlarmSet());
        assertFalse(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdatePendingIntents().isEmpty());
        assertEquals("No", tagAfterClicking(settings, R.string.pref_alerts_location, "Location_Notifications_Enabled"));
        assertFalse(LocationPreferences.isEnableLocations(app));
        assertFalse(syncAlarmSet());
        // Clicking again without the permission sends "No" and turns off the SDK's locations, yet
        // the app's own location flag still reads as on.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("No", tagAfterClicking(settings, R.string.pref_alerts_location, "Location_Notifications_Enabled"));
        assertTrue(AlertsHelper.isLocationEnabled(app));
        assertFalse(LocationPreferences.isEnableLocations(app));

        // A restart: the splash sends the stored choice again and the screen shows it.
        host.stop();
        QueueManger sentBefore = new QueueManger(app, "attributes");
        sentBefore.remove(sentBefore.getEntries());
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals("No", sentAttributes().get("General_Notifications_Enabled"));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(preference(settings, R.string.pref_alerts_general).isChecked());
        // Favourites were last switched back on, so that box stays checked after the restart.
        assertTrue(preference(settings, R.string.pref_alerts_favorites).isChecked());
    }

    /** Taps the preference's row as a user would and returns the tag value last sent. */
    private String tagAfterClicking(SettingsActivity settings, int key, String tag) throws Exception {
        CheckBoxPreference preference = preference(settings, key);
        ListView list = (ListView) fragment(settings).getView().findViewById(android.R.id.list);
        // The position defaults to the preference's order plus one; the loop replaces it with the
        // row whose item is this same preference object.
        int position = preference.getOrder() + 1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            position = list.getAdapter().getItem(i) == preference ? i : position;
        }
        list.performItemClick(null, position, position);
        AppHost.idle();
        return sentAttributes().get(tag);
    }

    private static CheckBoxPreference preference(SettingsActivity settings, int key) {
        return (CheckBoxPreference) fragment(settings).findPreference(settings.getString(key));
    }

    private static PreferenceFragment fragment(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.list_frag);
    }

    /** Whether an alarm is set for the SDK's location sync. */
    private boolean syncAlarmSet() {
        // Each alarm is identified by the component of its PendingIntent's saved intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (LocationSyncAlarmListener.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The attributes the push SDK stand-in queued to send, the latest value of each. */
    private Map<String, String> sentAttributes() throws Exception {
        Map<String, String> attributes = new HashMap<>();
        // Entries are read in queue order and each key overwrites the last, so general sent as
        // "Yes" and then "No" reads "No".
        for (QueueManger.Entry entry : new QueueManger(app, "attributes").getEntries()) {
            JSONObject json = new JSONObject(entry.getData().get("attributes"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, json.getString(key));
            }
        }
        return attributes;
    }
}
