// Stands in for the push SDK class com.ibm.mce.sdk.registration.RegistrationIntentService: retries registration work from its queue.
package com.ibm.mce.sdk.registration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.ibm.mce.sdk.alarm.BackOff;
import com.ibm.mce.sdk.gcm.GcmDeliveryChannel;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.QueueAlarmListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Works off queued registration tasks with a back-off. A channel registration is tried again;
 * updates of the registration need the service and stay queued for a day.
 */
public class RegistrationIntentService extends QueueAlarmListener {

	private static final String TAG = "RegistrationIntentService";
	static final String TYPE_KEY = "type";

	/** The kinds of queued registration work. */
	public enum RegistrationType { REGISTER, TIMEZONE_UPDATE }

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	public static void addToQueue(Context context, RegistrationType type) {
		Map<String, String> data = new HashMap<String, String>();
		data.put(TYPE_KEY, type.name());
		new RegistrationQueueManger(context).add(new RegistrationIntentService(), data);
	}

	@Override
	public long getMaxAge(Context context) {
		return 24 * 60 * 60 * 1000L;
	}

	@Override
	public QueueManger getQueueManger(Context context) {
		return new RegistrationQueueManger(context);
	}

	@Override
	public boolean onQueueTrigger(Context context, Map<String, String> extra) {
		if (RegistrationType.REGISTER.name().equals(extra.get(TYPE_KEY))) {
			return new GcmDeliveryChannel().register(context);
		}
		Logger.d(TAG, extra.get(TYPE_KEY) + " needs the push service, which is not available");
		return false;
	}

	@Override
	public void increaseBackOff(Context context) {
		new RegistrationBackOff(context).increaseBackoff();
	}

	@Override
	public void cancelBackOff(Context context) {
		new RegistrationBackOff(context).resetBackOff();
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {
		long interval = resetBackOff ? 0 : new RegistrationBackOff(applicationContext).getBackoffInMs();
		alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pending);
	}

	private static class RegistrationBackOff extends BackOff {
		RegistrationBackOff(Context context) {
			super(context);
		}

		@Override
		public String getClassName() {
			return "RegistrationBackOff";
		}

		@Override
		public long[] getBackOffTimeInMin() {
			return new long[] {1, 2, 5, 10, 30, 60};
		}
	}
}
