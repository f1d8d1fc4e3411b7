// Stands in for the push SDK class com.ibm.mce.sdk.location.LocationSyncAlarmListener: syncs the reference area's places on an alarm.
package com.ibm.mce.sdk.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmListener;
import com.ibm.mce.sdk.wi.AlarmScheduler;

/**
 * Every sync interval, while locations are on, syncs the current reference area.
 */
public class LocationSyncAlarmListener extends AlarmListener {

	private static final String TAG = "LocationSyncAlarmListener";

	public LocationSyncAlarmListener() {
		super("LocationSyncAlarmListener");
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {
		long interval = resetBackOff ? 0 : LocationPreferences.getSyncInterval(applicationContext);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + interval, pending);
	}

	@Override
	public void onAlarm(Context context) {
		if (!LocationPreferences.isEnableLocations(context)) {
			return;
		}
		LocationPreferences.ReferenceArea refArea = LocationPreferences.getCurrentRefArea(context);
		if (refArea != null) {
			try {
				LocationManager.syncCurrentReferenceArea(context, refArea);
			} catch (Exception e) {
				Logger.e(TAG, "Locations sync failed", e);
			}
		}
		new AlarmScheduler(context).schedule(this, false, true);
	}
}
