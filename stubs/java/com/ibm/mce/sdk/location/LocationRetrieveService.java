// Stands in for the push SDK class com.ibm.mce.sdk.location.LocationRetrieveService: takes the device's location updates.
package com.ibm.mce.sdk.location;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.api.broadcast.EventBroadcastUtil;
import com.ibm.mce.sdk.registration.DeliveryChannel;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmScheduler;

import org.json.JSONArray;

/**
 * Gets location updates from the framework. Each update is told to the receivers; outside the
 * reference area it starts a new area and syncs it, inside it picks the nearby places to track.
 */
public class LocationRetrieveService extends IntentService {

	private static final String TAG = "LocationRetrieveService";

	public LocationRetrieveService() {
		super("LocationRetrieveService");
	}

	/**
	 * Asks the first available provider of the preferences for updates every location
	 * responsiveness interval.
	 */
	public static void startLocationUpdates(Context context) {
		android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		PendingIntent pending = PendingIntent.getService(context, 0, new Intent(context, LocationRetrieveService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		JSONArray providers = LocationPreferences.getProviderPreferences(context);
		if (providers.length() == 0) {
			providers = LocationPreferences.DEFAULT_PROVIDER_PREFERENCES;
		}
		for (int i = 0; i < providers.length(); i++) {
			String provider = providers.optString(i);
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, LocationPreferences.getLocationResponsiveness(context), 0, pending);
					Logger.d(TAG, "Location updates from " + provider);
					return;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				Logger.e(TAG, "No location updates from " + provider, e);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Location location = intent == null ? null : (Location) intent.getParcelableExtra(android.location.LocationManager.KEY_LOCATION_CHANGED);
		if (location == null || !LocationPreferences.isEnableLocations(this)) {
			return;
		}
		Context context = getApplicationContext();
		Bundle extras = new Bundle();
		extras.putParcelable(EventBroadcastUtil.LOCATION_KEY, location);
		DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.LOCATION_UPDATE, extras, null);

		LocationPreferences.ReferenceArea refArea = LocationPreferences.getCurrentRefArea(context);
		if (refArea == null || refArea.getLocation().distanceTo(location) > refArea.getRadius() - LocationPreferences.getLocationsSearchRadius(context)) {
			Logger.d(TAG, "New reference area around " + location);
			LocationPreferences.setCurrentRefArea(context, new LocationPreferences.ReferenceArea(location, location,
					LocationPreferences.getRefAreaRadius(context), null));
			new AlarmScheduler(context).schedule(new LocationSyncAlarmListener(), true, true);
		} else {
			LocationManager.registerNearbyLocations(context, location);
		}
	}
}
