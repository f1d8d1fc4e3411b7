// Stands in for the push SDK class com.ibm.mce.sdk.events.EventsClientImpl: sends an event and tells the callback how it went.
package com.ibm.mce.sdk.events;

import android.content.Context;

import com.ibm.mce.sdk.api.OperationCallback;
import com.ibm.mce.sdk.api.OperationResult;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.api.event.EventsClient;
import com.ibm.mce.sdk.util.MainThreadExecutor;

import java.util.concurrent.Executor;

/**
 * Sends through EventsManager; the callback runs on the executor.
 */
public class EventsClientImpl implements EventsClient {

	private final Executor executor;

	public EventsClientImpl(Executor executor) {
		this.executor = executor;
	}

	/**
	 * With invokeOnUiThread the callback runs on the main thread, otherwise on the caller's.
	 */
	public EventsClientImpl(boolean invokeOnUiThread) {
		this(invokeOnUiThread ? new MainThreadExecutor() : new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@Override
	public void sendEvent(Context context, final Event event, final OperationCallback<Event> callback) {
		final OperationResult result = EventsManager.sendEvent(context, event);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (result.isSuccess()) {
					callback.onSuccess(event, result);
				} else {
					callback.onFailure(event, result);
				}
			}
		});
	}
}
