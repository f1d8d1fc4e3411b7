/*
 * Shows the alert toggles from the alerts_pref XML. On creation it reads the general-alerts flag
 * from the pref_app file, defaulting to true, and passes it to AppPushNotificationHelper. On
 * resume one shared listener is attached to the general, favourites and location toggles. Each
 * change is written to pref_app with commit, passed to the matching helper call and tracked as an
 * on or off action.
 */
package com.ibm.events.android.rg.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.push.AppPushNotificationHelper;

/**
 * Fragment displaying the alert settings.
 */
public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.alerts_pref);
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // Keys that were never stored read as true, so alerts start enabled.
        Boolean generalAlerts = preferences.getBoolean(getString(R.string.pref_alerts_general), true);
        Boolean favoritePlayerAlerts = preferences.getBoolean(getString(R.string.pref_alerts_favorites), true);
        // Re-sends the stored general alert state to the push helper each time the fragment is
        // created.
        AppPushNotificationHelper.getInstance().toggleEventAlerts(getActivity(), generalAlerts);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() fired");
        // The same listener is attached again on every resume; a key missing from the XML makes
        // findPreference return null and this chain throw.
        getPreferenceManager().findPreference(getString(R.string.pref_alerts_general)).setOnPreferenceChangeListener(listener);
        getPreferenceManager().findPreference(getString(R.string.pref_alerts_favorites)).setOnPreferenceChangeListener(listener);
        getPreferenceManager().findPreference(getString(R.string.pref_alerts_location)).setOnPreferenceChangeListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void toggleLocationEnabled(boolean on) {
        AppPushNotificationHelper.getInstance().setLocationNotifications(getActivity(), on);
    }

    // Stores the toggled preference and tracks the change
    private Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
            String key = preference.getKey();
            Log.d(TAG, "key=" + preference.getKey());
            Log.d(TAG, "sharedprefs=" + newValue);
            // The cast expects a Boolean value, as switch and checkbox preferences supply; any
            // other type throws ClassCastException.
            boolean toggledValue = (boolean) newValue;  //new state of toggled preference
            if (key.equals(getString(R.string.pref_alerts_general))) {
                // commit writes synchronously before the push helper is told, so the stored flag
                // already matches when the helper acts.
                preferences.edit().putBoolean(getString(R.string.pref_alerts_general), toggledValue).commit();
                //Direct Android-specific functionality to AppPushNotificationHelper
                AppPushNotificationHelper.getInstance().toggleEventAlerts(getActivity(), toggledValue);
                AnalyticsWrapper.trackAction(
                        getString(R.string.metrics_alerts),
                        getString(R.string.metrics_alerts_general),
                        toggledValue ? getString(R.string.metrics_alerts_on) : getString(R.string.metrics_alerts_off));
            } else if (key.equals(getString(R.string.pref_alerts_favorites))) {
                preferences.edit().putBoolean(getString(R.string.pref_alerts_favorites), toggledValue).commit();
                AppPushNotificationHelper.getInstance().toggleFavoritePlayerAlerts(getActivity(), toggledValue);
                AnalyticsWrapper.trackAction(
                        getString(R.string.metrics_alerts),
                        getString(R.string.metrics_alerts_player),
                        toggledValue ? getString(R.string.metrics_alerts_on) : getString(R.string.metrics_alerts_off));
            } else if (key.equals(getString(R.string.pref_alerts_location))) {
                preferences.edit().putBoolean(getString(R.string.pref_alerts_location), toggledValue).commit();
                // Location goes through toggleLocationEnabled, which calls
                // setLocationNotifications on the push helper.
                toggleLocationEnabled(toggledValue);
                AnalyticsWrapper.trackAction(
                        getString(R.string.metrics_alerts),
                        getString(R.string.metrics_alerts_location),
                        toggledValue ? getString(R.string.metrics_alerts_on) : getString(R.string.metrics_alerts_off));
            }
            // Returning true lets the framework apply the new value to the preference as well.
            return true;
        }
    };
}
