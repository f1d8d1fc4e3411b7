// Stands in for the push SDK class com.ibm.mce.sdk.wi.QueueAlarmListener: a service that works off a queue when its alarm fires.
package com.ibm.mce.sdk.wi;

import android.content.Context;

import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs onQueueTrigger for each queued entry. Handled entries and entries older than getMaxAge
 * leave the queue; if any remain, the back-off grows and the alarm is set again.
 */
public abstract class QueueAlarmListener extends AlarmListener {

	private static final String TAG = "QueueAlarmListener";

	public QueueAlarmListener(String name) {
		super(name);
	}

	/** The age in ms after which an entry is dropped; 0 or less keeps entries for ever. */
	public abstract long getMaxAge(Context context);

	public abstract QueueManger getQueueManger(Context context);

	/** Works off one entry; true when it is done with. */
	public abstract boolean onQueueTrigger(Context context, Map<String, String> extra);

	public abstract void increaseBackOff(Context context);

	public abstract void cancelBackOff(Context context);

	@Override
	public void onAlarm(Context context) {
		QueueManger queue = getQueueManger(context);
		long maxAge = getMaxAge(context);
		List<QueueManger.Entry> done = new ArrayList<QueueManger.Entry>();
		for (QueueManger.Entry entry : queue.getEntries()) {
			if (maxAge > 0 && System.currentTimeMillis() - entry.getTime() > maxAge) {
				Logger.d(TAG, "Dropping expired queue entry " + entry.getData());
				done.add(entry);
			} else if (onQueueTrigger(context, entry.getData())) {
				done.add(entry);
			}
		}
		queue.remove(done);
		if (queue.getEntries().isEmpty()) {
			cancelBackOff(context);
		} else {
			increaseBackOff(context);
			new AlarmScheduler(context).schedule(this, false, true);
		}
	}
}
