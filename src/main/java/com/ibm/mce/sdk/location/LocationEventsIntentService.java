/*
 * Reports location enter, exit and dwell events and retries the ones that fail to send.
 * sendLocationEvent builds the event on a new thread and passes it to the SDK events client. On
 * failure it stores the event's fields as strings in LocationEventsQueueManger, with this class as
 * the queue listener. When the queue alarm fires, onQueueTrigger rebuilds the event from that map
 * and sends it again through EventsManager. GeofenceUbBackOff supplies the retry delay, which also
 * serves as the max age and the alarm offset.
 */
package com.ibm.mce.sdk.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.alarm.BackOff;
import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.OperationCallback;
import com.ibm.mce.sdk.api.OperationResult;
import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.StringAttribute;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.events.EventJson;
import com.ibm.mce.sdk.events.EventsManager;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.registration.DeliveryChannel;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.QueueAlarmListener;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocationEventsIntentService extends QueueAlarmListener {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n" +
	"5725E28, 5725S01, 5725I03\n" +
	"\u05b2\u00a9 Copyright Contoso 2016," +
	" ${YEAR}.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with Contoso.\n\n";

	public static final String GEOFENCE_EVENT_TYPE = "geofence";
	public static final String IBEACON_EVENT_TYPE = "ibeacon";
	public static final String LOCATION_ENTER_EVENT_NAME = "enter";
	public static final String LOCATION_EXIT_EVENT_NAME = "exit";
	public static final String LOCATION_DWELL_EVENT_NAME = "dwell";

	public static final String LOCATION_ID_KEY = "locationId";
	public static final String LOCATION_TYPE_KEY = "locationType";
	private static final String NAME_KEY = "name";
	private static final String TIMESTAMO_KEY = "timestamp";
	private static final String TAG = "@Location.@IntentService.@Events";

	/**
	 * A constructor is required, and must call the super constructor
	 * with a name for the worker thread.
	 */
	public LocationEventsIntentService() {
		super(LocationEventsIntentService.class.getName());
	}


	/**
	 * Returns at once, since all work runs on a new thread. The timestamp is taken once here, so a
	 * queued retry keeps the time the event first happened rather than the time it was resent.
	 */
	public static void sendLocationEvent(final Context context, final String locationType, final String locationId, final String name) {

		new Thread() {

			@Override
			public void run() {
				super.run();

				Logger.v(TAG, "task added with location id: " + locationId + " (" + name + ")");

				long timestamp = System.currentTimeMillis();

				Event event = generateLocationEvent(
						locationType,
						locationId,
						name,
						timestamp);

				MceSdk.getEventsClient(true).sendEvent(context, event, new OperationCallback<Event>() {

					@Override
					public void onFailure(Event event, OperationResult result) {

						Logger.d(TAG, name + " event for location " + locationId + " send failed. Error is: " + result.getError() + ". Initiating backoff plan...");

						// Every field is stored as a string under the same keys that
						// onQueueTrigger reads back, so the keys and the timestamp format must
						// stay in step with that method.
						HashMap<String, String> queueData = new HashMap<String, String>();
						queueData.put(LOCATION_TYPE_KEY, locationType);
						queueData.put(LOCATION_ID_KEY, locationId);
						queueData.put(NAME_KEY, name);
						queueData.put(TIMESTAMO_KEY, String.valueOf(timestamp));

						LocationEventsQueueManger queueManger = new LocationEventsQueueManger(context);
						// A fresh service instance is handed to the queue as the listener that
						// will later process this entry.
						queueManger.add(new LocationEventsIntentService(), queueData);
					}

					@Override
					public void onSuccess(Event event, OperationResult result) {

						Logger.d(TAG, name + " event for location " + locationId + " was sent successfully");


						// The feedback broadcast goes out only after a confirmed send, never for a
						// failed or queued event.
						broadcastLocationEvent(context, event);

					}
				});
			}
		}.start();

	}

	public static void broadcastLocationEvent(final Context context, final Event event) {

		try {

			Bundle extras = new Bundle();
			// The event is wrapped in a one-element array and serialized to JSON, the same format
			// the SEND_EVENTS feedback carries for batches.
			extras.putString("com.ibm.mce.sdk.EVENTS", EventJson.toJSONArray(new Event[] {event}).toString());
			DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SEND_EVENTS, extras, null);
		} catch(Exception e) {

			// Any exception is logged and swallowed, so a broadcast failure never turns a
			// successful send into a failure.
			Logger.e(TAG, "Failed to broadcast send location event event", e);

		}
	}

	private static Event generateLocationEvent(String locationType,  String locationId, String name, long timestamp) {
		Attribute locationIdAttr = new StringAttribute(LOCATION_ID_KEY, locationId);
		List<Attribute> attributes = new LinkedList<Attribute>();
		attributes.add(locationIdAttr);
		// The location type becomes the event type and the name becomes the event name; locationId
		// is the only attribute the event carries.
		return new Event(locationType, name, new Date(timestamp), attributes, null, null);
	}

	public long getSchedulingInterval(Context context) {
		// A new BackOff is built on each call, so the result always reflects the current back-off
		// step.
		return new GeofenceUbBackOff(context).getBackoffInMs();
	}

	@Override
	public long getMaxAge(Context context) {
		return getSchedulingInterval(context);
	}


	@Override
	public QueueManger getQueueManger(Context context) {
		return new LocationEventsQueueManger(context);
	}

	@Override
	public boolean onQueueTrigger(Context context, Map<String, String> extra) {

		Logger.v(TAG, "onQueueTrigger was called");

		// if extra == null ... we can't do anything about it, nothing was sent.
		boolean success = extra != null;

		// A null map has nothing to resend, so success stays false.
		if (extra != null) {

			String locationId = extra.get(LOCATION_ID_KEY);
			String locationType = extra.get(LOCATION_TYPE_KEY);
			String name = extra.get(NAME_KEY);
			// The timestamp is parsed back from the string written in sendLocationEvent's failure
			// callback.
			long timestamp = Long.parseLong(extra.get(TIMESTAMO_KEY));
			Logger.v(TAG, "queue trigger: name = " + name + " , id = " + locationId + ", timstamp = " + timestamp);

			Event event = generateLocationEvent(locationType, locationId, name, timestamp);

			// try to send the event; if sending fails, the event is handed to the
			// events manager only while the background events interval does not exceed
			// the location back-off interval.
			try {

				OperationResult result = EventsManager.sendEvent(context, event);
				success = result.isSuccess();

				if (success) {

					broadcastLocationEvent(context, event);

				} else {

					// Two intervals are compared here: the SDK background events interval and the
					// current location back-off. For example, with 120000 against 60000 the method
					// returns false and the queue keeps the entry for another retry. If the events
					// interval is not larger, the event is passed to EventsManager instead.
					long bgInterval = SdkPreferences.getEventsInterval(context);
					long eventsInterval = new GeofenceUbBackOff(context).getBackoffInMs();

					if (bgInterval > eventsInterval) {

						// background events interval is higher, so don't add the event
						success = false;

					} else {

						// put it back ...
						success = true;
						// Returning true after this hand-off tells the queue the entry is dealt
						// with, because EventsManager now holds the event.
						EventsManager.addEvent(context, event, false);
					}
				}


			} catch(Exception e) {

				// A thrown exception counts as a failed attempt, the same as a false result from
				// the send.
				success = false;
				Logger.e(TAG, "Failed to send location event", e);

			}

		} else {

			Logger.d(TAG, "wakeful trigger: extra = null");
		}

		return success;
	}

	@Override
	public void increaseBackOff(Context context) {
		Logger.v(TAG, "Increase registration backoff");
		new GeofenceUbBackOff(context).increaseBackoff();
	}

	@Override
	public void cancelBackOff(Context context) {
		Logger.v(TAG, "Cancel registration backoff");
		new GeofenceUbBackOff(context).resetBackOff();
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {


        // When resetBackOff is true the delay is 0, so the alarm is due immediately; otherwise the
        // current back-off step sets the delay.
        long interval = resetBackOff ? 0 : getSchedulingInterval(applicationContext);
        // location event back-off uses a non-wakeup alarm
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pending);

        Logger.v(TAG, "scheduled with interval " + interval);
	}

	/**
	 * Geofence UB configuration:
	 *
	 * 1, 1, 1, 2, 5, 10, 20
	 *
	 */
	private class GeofenceUbBackOff extends BackOff {

		GeofenceUbBackOff(Context context) {
			super(context);
		}

		@Override
		public String getClassName() {
			return "GeofenceUbBackOff";
		}

		@Override
		public long[] getBackOffTimeInMin() {
			// The steps are in minutes, as the method name says: three one-minute retries, then 2,
			// 5, 10 and 20.
			return new long[] {1, 1, 1, 2, 5, 10, 20};
		}

	}
}
