// Part of the stand-in for the push SDK's alarms (com.ibm.mce.sdk.wi): a service that an alarm starts.
package com.ibm.mce.sdk.wi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * A service AlarmScheduler sets an alarm for; the alarm starts it and it runs onAlarm.
 */
public abstract class AlarmListener extends IntentService {

	public AlarmListener(String name) {
		super(name);
	}

	/**
	 * Sets the alarm that starts this service through the pending intent.
	 */
	public abstract void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff);

	/**
	 * The work the alarm is for.
	 */
	public abstract void onAlarm(Context context);

	@Override
	protected void onHandleIntent(Intent intent) {
		new AlarmScheduler(this).alarmFired(this);
		onAlarm(getApplicationContext());
	}
}
