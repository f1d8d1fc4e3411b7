// Stands in for the push SDK class com.ibm.mce.sdk.wi.AlarmScheduler: sets and cancels the alarms of the SDK's services.
package com.ibm.mce.sdk.wi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ibm.mce.sdk.Preferences;
import com.ibm.mce.sdk.util.Logger;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets alarms that start AlarmListener services, and remembers the pending ones so they can be
 * set again after a reboot.
 */
public class AlarmScheduler {

	private static final String TAG = "AlarmScheduler";
	private static final String PENDING = "pendingAlarms";
	private static final Object LOCK = new Object();

	private final Context context;

	public AlarmScheduler(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Sets the listener's alarm. Without replace, an alarm already pending for it is kept.
	 */
	public void schedule(AlarmListener listener, boolean resetBackOff, boolean replace) {
		String name = listener.getClass().getName();
		synchronized (LOCK) {
			Set<String> pending = pending();
			if (!replace && pending.contains(name)) {
				return;
			}
			listener.scheduleAlarms(context, alarmManager(), pendingIntent(listener.getClass()), resetBackOff);
			pending.add(name);
			store(pending);
		}
		Logger.v(TAG, "Scheduled " + name);
	}

	public void cancel(Context context, AlarmListener listener) {
		synchronized (LOCK) {
			alarmManager().cancel(pendingIntent(listener.getClass()));
			Set<String> pending = pending();
			pending.remove(listener.getClass().getName());
			store(pending);
		}
	}

	/**
	 * Sets again every alarm that was pending, e.g. after a reboot cleared them.
	 */
	public void rescheduleAll() {
		for (String name : pending()) {
			try {
				schedule((AlarmListener) Class.forName(name).newInstance(), false, true);
			} catch (Exception e) {
				Logger.e(TAG, "Failed to reschedule " + name, e);
			}
		}
	}

	void alarmFired(AlarmListener listener) {
		synchronized (LOCK) {
			Set<String> pending = pending();
			pending.remove(listener.getClass().getName());
			store(pending);
		}
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent pendingIntent(Class<?> listenerClass) {
		return PendingIntent.getService(context, listenerClass.getName().hashCode(), new Intent(context, listenerClass),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private Set<String> pending() {
		String names = Preferences.getString(context, PENDING, "");
		Set<String> pending = new LinkedHashSet<String>();
		if (names.length() > 0) {
			pending.addAll(Arrays.asList(names.split(",")));
		}
		return pending;
	}

	private void store(Set<String> pending) {
		StringBuilder names = new StringBuilder();
		for (String name : pending) {
			names.append(names.length() > 0 ? "," : "").append(name);
		}
		Preferences.setString(context, PENDING, names.toString());
	}
}
