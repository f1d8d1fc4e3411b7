package com.ibm.events.android.core_push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.notification.MceNotificationActionRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for push setup and notification preferences. The constructor is protected, and the
 * methods under "Overridable methods" let a subclass change the keys, icon, preferences and
 * deeplink action.
 */
public class PushNotificationHelper {
	// IMC Customer Attributes for segmentation datapoints
	public static final String ATT_LOCALE_LANGUAGE = "AppLanguage";
	public static final String ATT_APPVersion = "AppVersion";
	public static final String ATT_APPBuild = "AppBuild";
	public static final String ATT_OSVersion = "OSVersion";
	public static final String ATT_EVENT = "Event";
	public static final String ATT_BROADCAST = "Broadcast";
	public static final String ATT_FAVORITE_PLAYER_ALERTS = "FavoritePlayers";
	public static final String ATT_EVENT_YEAR = "EventYear";
	public static final String ATT_GEOBLOCKED = "GeoBlocked";
	public static final String ATT_BuildEnvironment = "BuildEnvironment";

	// MCE Attributes for segmentation datapoints
	private static final String ATT_GENERAL = "General_Notifications_Enabled";
	private static final String ATT_LOCATION = "Location_Notifications_Enabled";
	private static final String ATT_GENERAL_VALUE_TRUE = "Yes";
	private static final String ATT_GENERAL_VALUE_FALSE = "No";
	private static final String ATT_LOCATION_VALUE_TRUE = "Yes";
	private static final String ATT_LOCATION_VALUE_FALSE = "No";
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static PushNotificationHelper instance;
	private int defaultImageResource;
	private String defaultGeneralAlertKey;
	private String defaultFavPlayerKey;
	private String defaultLocationAlertKey;

	protected PushNotificationHelper() {
		instance = this;
	}

	public static PushNotificationHelper getInstance() {
		if (instance == null) {
			instance = new PushNotificationHelper();
		}

		return instance;
	}

	/**
	 * This form leaves defaultLocationAlertKey untouched, so getLocationKey returns null unless it
	 * was set earlier or is overridden.
	 */
	public void initialisePushNotifications(Context context, int defaultImageResource, String defaultGeneralAlertKey, String defaultFavPlayerKey) {
		this.defaultImageResource = defaultImageResource;
		this.defaultGeneralAlertKey = defaultGeneralAlertKey;
		this.defaultFavPlayerKey = defaultFavPlayerKey;
		// Sets the SDK's push icon. The same resource is used for local notifications through
		// getNotificationIcon.
		MceSdk.getNotificationsClient().getNotificationsPreference().setIcon(context, this.defaultImageResource);
		// Register the deeplink notification action type
		MceNotificationActionRegistry.registerNotificationAction("deeplink", getActionClass());
	}

	public void initialisePushNotifications(Context context, int defaultImageResource, String defaultGeneralAlertKey, String defaultFavPlayerKey, String defaultLocationAlertKey) {
		this.defaultImageResource = defaultImageResource;
		this.defaultGeneralAlertKey = defaultGeneralAlertKey;
		this.defaultFavPlayerKey = defaultFavPlayerKey;
		this.defaultLocationAlertKey = defaultLocationAlertKey;
		MceSdk.getNotificationsClient().getNotificationsPreference().setIcon(context, this.defaultImageResource);
		// Register the deeplink notification action type
        MceNotificationActionRegistry.registerNotificationAction("deeplink", getActionClass());
	}

	/**
	 * Is the SDK registered
	 * @return true or false
	 */
	public static boolean isInitialised(Context context) {
		return MCEUtil.isIntialised(context);
	}

	/**
	 * Called when the SDK is registered
	 */
	public void onRegistration(Context context) {
	}

	/**
	 * Register/deregister for general notifications
	 */
	public void setGeneralNotifications(Context context, boolean isEnabled) {

		// Attributes are sent only once the SDK is registered. The local preference below is
		// stored either way, so the choice survives until registration.
		if (isInitialised(context)) {

			if (isEnabled) {
				MCEUtil.addAttribute(context, ATT_GENERAL, ATT_GENERAL_VALUE_TRUE);
				// The Broadcast attribute always mirrors the general setting.
				MCEUtil.addAttribute(context, ATT_BROADCAST, "Yes");
			} else {
				MCEUtil.addAttribute(context, ATT_GENERAL, ATT_GENERAL_VALUE_FALSE);
				MCEUtil.addAttribute(context, ATT_BROADCAST, "No");
			}
		}

		// commit writes synchronously before returning.
		getSharedPreferences(context).edit().putBoolean(getGeneralKey(context), isEnabled).commit();
	}

	/**
	 * If supported, enable location monitoring for matching registered geofences
	 */
	public void setLocationNotifications(Context context, boolean isEnabled) {

		if (isInitialised(context)) {
			// Enable/disable location notifications.
			if (isEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				// Reached only when enabled and either running below Android M, where the
				// permission is granted at install, or fine location is granted at runtime.
				MCEUtil.addAttribute(context, ATT_LOCATION, ATT_LOCATION_VALUE_TRUE);
				MCEUtil.enableLocation(context);
			} else {
				// Reached when disabled, or when enabled without permission. The stored preference
				// still records isEnabled, so it can read true while location support is off.
				MCEUtil.addAttribute(context, ATT_LOCATION, ATT_LOCATION_VALUE_FALSE);
				MCEUtil.disableLocation(context);
			}
		}

		// Stored regardless of registration and permission.
		getSharedPreferences(context).edit().putBoolean(getLocationKey(context), isEnabled).commit();
	}

	/**
	 * Register/deregister favourite player notification preferences
	 */
	public void setFavPlayerNotifications(Context context, boolean isEnabled, String favPlayerList) {

		// The local preference below is stored either way, so isFavPlayerEnabled reflects calls
		// made here.
		if (isInitialised(context)) {
			// Enable/disable favourite player notifications.
			if (isEnabled) {
				MCEUtil.addAttribute(context, ATT_FAVORITE_PLAYER_ALERTS, favPlayerList);
			} else {
				// Disabling sends an empty string instead of deleting the attribute.
				MCEUtil.addAttribute(context, ATT_FAVORITE_PLAYER_ALERTS, "");
			}
		}

		getSharedPreferences(context).edit().putBoolean(getFavPlayerAlertKey(context), isEnabled).commit();
	}

	/**
	 * Set all IMC app attributes
	 */
	public void setIMCAppAttributes(Context context, HashMap<String, String> imcAppAttributes) {
		// This has no isInitialised check, and it makes one SDK request per entry.
		for (Map.Entry<String, String> entry : imcAppAttributes.entrySet()) {

			Log.d("PushNotificationHelper", "[onRegoster]  entry.getKey()=" + entry.getKey() + " entry.getValue()=" + entry.getValue());
			MCEUtil.addAttribute(context, entry.getKey(), entry.getValue());
		}
	}

	public void setLocaleLanguage(Context context, String language) {
		if (isInitialised(context)) {
			MCEUtil.addAttribute(context, ATT_LOCALE_LANGUAGE, language);
		}
	}

	public void showNotification(Context context, String subject, String message, String action) {
		MCEUtil.showNotification(context, subject, message, action, getNotificationIcon(context));
	}


	public void addTag(Context context, String attibuteKey, String attributeValue) {
		MCEUtil.addAttribute(context, attibuteKey, attributeValue);
	}



	public void removeAttribute(Context context, String attibuteKey) {
		MCEUtil.removeAttribute(context, attibuteKey);
	}

    /*
     * Preferences for certain notifications
	 */

	/**
	 * Get the user's status for location subscription (alerting)
	 * @return true or false for whether the user wants to be notified based on location
	 */
	public boolean isLocationEnabled(Context context) {
		// Defaults to false until a value is stored under the location key.
		return getSharedPreferences(context).getBoolean(getLocationKey(context), false);
	}

	/**
	 * Get the user's preference for general alerting
	 * @return true or false for whether the user wants to be notified on general alerts
	 */
	public boolean isGeneralEnabled(Context context) {
		// Defaults to true until a value is stored.
		return getSharedPreferences(context).getBoolean(getGeneralKey(context), true);
	}

	/**
	 * Get the user's preference for alerting about favourite players
	 * @return true or false for whether the user wants to be notified on favourite player alerts
	 */
	public boolean isFavPlayerEnabled(Context context) {
		// Defaults to true when nothing is stored under this key.
		return getSharedPreferences(context).getBoolean(getFavPlayerAlertKey(context), true);
	}


    /*
      Overridable methods
     */

	/**
	 * Get Android Shared Preferences which stores notification related preferences
	 * @return the Shared Preferences
	 */
	public SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Get the action invoked when a deeplink notification is tapped on
	 * @return a DeeplinkNotificationAction whose handleAction method does nothing by default
	 */
	public DeeplinkNotificationAction getActionClass() {
        // The default handleAction ignores every deeplink; override this method to act on them.
        return new DeeplinkNotificationAction() {
            @Override
            public void handleAction(Context context, String type, String name, String attribution, String mailingId, Map<String, String> payload, boolean fromNotification) {

            }
        };
	}

	/**
	 * Get key used in shared preferences to store location alerting preference
	 * @return key string for whether the user wants location alerts
	 */
	public String getLocationKey(Context context) {
		// Null when the four-argument initialiser was used, unless overridden.
		return defaultLocationAlertKey;
	}

	/**
	 * Get key used in shared preferences to store whether the user wants general notifications
	 * @return Key string for whether user wants general alerts
	 */
	public String getGeneralKey(Context context) {
		return defaultGeneralAlertKey;
	}

	/**
	 * Get key used in shared preferences to store whether the user wants favourite player notifications
	 * @return Key string for whether user wants favourite player alerts
	 */
	public String getFavPlayerAlertKey(Context context) {
		return defaultFavPlayerKey;
	}

	/**
	 * Get the icon resource used for local notifications
	 */
	public int getNotificationIcon(Context context) {
		return defaultImageResource;
	}

}
