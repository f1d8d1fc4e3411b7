// Stands in for the push SDK interface com.ibm.mce.sdk.api.event.EventsClient: sends events.
package com.ibm.mce.sdk.api.event;

import android.content.Context;

import com.ibm.mce.sdk.api.OperationCallback;

/**
 * Sends events to the service.
 */
public interface EventsClient {

	void sendEvent(Context context, Event event, OperationCallback<Event> callback);
}
