// Stands in for the push SDK class com.ibm.mce.sdk.registration.RegistrationQueueManger: the queue of registration work.
package com.ibm.mce.sdk.registration;

import android.content.Context;

import com.ibm.mce.sdk.queue.QueueManger;

/**
 * The registration queue; a failed channel registration queues one retry.
 */
public class RegistrationQueueManger extends QueueManger {

	public RegistrationQueueManger(Context context) {
		super(context, "registration");
	}

	/**
	 * Queues a channel registration unless one is already queued.
	 */
	public void failed() {
		for (Entry entry : getEntries()) {
			if (RegistrationIntentService.RegistrationType.REGISTER.name().equals(entry.getData().get(RegistrationIntentService.TYPE_KEY))) {
				return;
			}
		}
		RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.REGISTER);
	}
}
