// Stands in for the push SDK class com.ibm.mce.sdk.events.QueueEventsClientImpl: works off the queue of events.
package com.ibm.mce.sdk.events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.api.event.QueueEventsClient;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.QueueAlarmListener;

import java.util.Map;

import org.json.JSONArray;

/**
 * Sends queued events every events interval; entries older than a week are dropped.
 */
public class QueueEventsClientImpl extends QueueAlarmListener implements QueueEventsClient {

	private static final String TAG = "QueueEventsClientImpl";

	public QueueEventsClientImpl() {
		super("QueueEventsClientImpl");
	}

	@Override
	public long getMaxAge(Context context) {
		return 7 * 24 * 60 * 60 * 1000L;
	}

	@Override
	public QueueManger getQueueManger(Context context) {
		return new QueueManger(context, EventsManager.QUEUE);
	}

	@Override
	public boolean onQueueTrigger(Context context, Map<String, String> extra) {
		try {
			Event event = EventJson.fromJSONArray(new JSONArray(extra.get(EventsManager.EVENT_KEY))).get(0);
			return EventsManager.sendEvent(context, event).isSuccess();
		} catch (Exception e) {
			Logger.e(TAG, "Dropping an unreadable queued event", e);
			return true;
		}
	}

	@Override
	public void increaseBackOff(Context context) {
	}

	@Override
	public void cancelBackOff(Context context) {
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {
		long interval = resetBackOff ? 0 : SdkPreferences.getEventsInterval(applicationContext);
		alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pending);
	}
}
