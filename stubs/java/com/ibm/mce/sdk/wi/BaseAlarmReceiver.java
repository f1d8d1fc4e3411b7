// Stands in for the push SDK class com.ibm.mce.sdk.wi.BaseAlarmReceiver: sets the SDK's alarms again after a reboot or update.
package com.ibm.mce.sdk.wi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A reboot or an app update clears alarms; this sets the pending ones again.
 */
public class BaseAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
				|| Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			new AlarmScheduler(context).rescheduleAll();
		}
	}
}
