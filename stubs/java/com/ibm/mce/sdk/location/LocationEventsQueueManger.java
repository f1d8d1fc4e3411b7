// Stands in for the push SDK class com.ibm.mce.sdk.location.LocationEventsQueueManger: the queue of unsent location events.
package com.ibm.mce.sdk.location;

import android.content.Context;

import com.ibm.mce.sdk.queue.QueueManger;

/**
 * The queue LocationEventsIntentService works off.
 */
public class LocationEventsQueueManger extends QueueManger {

	public LocationEventsQueueManger(Context context) {
		super(context, "locationEvents");
	}
}
