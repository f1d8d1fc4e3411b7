// Stands in for the push SDK class com.ibm.mce.sdk.events.EventsManager: sends events, or queues them for later.
package com.ibm.mce.sdk.events;

import android.content.Context;

import com.ibm.mce.sdk.api.OperationResult;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sending needs the service, which this build cannot reach; queued events wait in the events
 * queue that QueueEventsClientImpl works off.
 */
public class EventsManager {

	private static final String TAG = "EventsManager";
	/** The name of the events queue. */
	public static final String QUEUE = "events";
	/** The queue entry key of the event (a one-event JSON array). */
	public static final String EVENT_KEY = "event";

	public static OperationResult sendEvent(Context context, Event event) {
		Logger.d(TAG, "Event " + event.getType() + "/" + event.getName() + " not sent: no service");
		return new OperationResult(false, OperationResult.SERVICE_UNAVAILABLE);
	}

	/**
	 * Queues the event; flushNow works the queue off at once.
	 */
	public static void addEvent(Context context, Event event, boolean flushNow) {
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put(EVENT_KEY, EventJson.toJSONArray(new Event[] {event}).toString());
			new QueueManger(context, QUEUE).add(new QueueEventsClientImpl(), data);
			if (flushNow) {
				new AlarmScheduler(context).schedule(new QueueEventsClientImpl(), true, true);
			}
		} catch (Exception e) {
			Logger.e(TAG, "Failed to queue event", e);
		}
	}
}
