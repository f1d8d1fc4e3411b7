// Stands in for the push SDK class com.ibm.mce.sdk.attributes.AttributesQueueConsumer: works off the queue of attribute changes.
package com.ibm.mce.sdk.attributes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.ibm.mce.sdk.alarm.BackOff;
import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.AttributesOperation;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.wi.AlarmScheduler;
import com.ibm.mce.sdk.wi.QueueAlarmListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queued attribute changes, tried again with a back-off; entries older than a week are dropped.
 */
public class AttributesQueueConsumer extends QueueAlarmListener {

	/** The name of the attributes queue. */
	public static final String QUEUE = "attributes";
	/** The queue entry keys: the change type, its attributes (JSON object) or keys (JSON array). */
	public static final String TYPE_KEY = "type";
	public static final String ATTRIBUTES_KEY = "attributes";
	public static final String KEYS_KEY = "keys";

	public AttributesQueueConsumer() {
		super("AttributesQueueConsumer");
	}

	/**
	 * Queues a set (update false) or update (update true) of the attributes; triggerNow works
	 * the queue off at once.
	 */
	public static void addToQueue(Context context, List<Attribute> attributes, boolean update, boolean triggerNow) throws JSONException {
		addToQueue(context, new AttributesOperation(update ? AttributesOperation.Type.UPDATE : AttributesOperation.Type.SET, attributes, null), triggerNow);
	}

	static void addToQueue(Context context, AttributesOperation operation, boolean triggerNow) throws JSONException {
		Map<String, String> data = new HashMap<String, String>();
		data.put(TYPE_KEY, operation.getType().name());
		if (operation.getType() == AttributesOperation.Type.DELETE) {
			data.put(KEYS_KEY, new JSONArray(operation.getAttributeKeys()).toString());
		} else {
			JSONObject attributes = new JSONObject();
			for (Attribute attribute : operation.getAttributes()) {
				attributes.put(attribute.getKey(), attribute.getValue() == null ? JSONObject.NULL : attribute.getValue());
			}
			data.put(ATTRIBUTES_KEY, attributes.toString());
		}
		new QueueManger(context, QUEUE).add(new AttributesQueueConsumer(), data);
		if (triggerNow) {
			new AlarmScheduler(context).schedule(new AttributesQueueConsumer(), true, true);
		}
	}

	@Override
	public long getMaxAge(Context context) {
		return 7 * 24 * 60 * 60 * 1000L;
	}

	@Override
	public QueueManger getQueueManger(Context context) {
		return new QueueManger(context, QUEUE);
	}

	@Override
	public boolean onQueueTrigger(Context context, Map<String, String> extra) {
		return AttributesClientImpl.send(null).isSuccess();
	}

	@Override
	public void increaseBackOff(Context context) {
		new AttributesBackOff(context).increaseBackoff();
	}

	@Override
	public void cancelBackOff(Context context) {
		new AttributesBackOff(context).resetBackOff();
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {
		long interval = resetBackOff ? 0 : new AttributesBackOff(applicationContext).getBackoffInMs();
		alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pending);
	}

	private static class AttributesBackOff extends BackOff {
		AttributesBackOff(Context context) {
			super(context);
		}

		@Override
		public String getClassName() {
			return "AttributesBackOff";
		}

		@Override
		public long[] getBackOffTimeInMin() {
			return new long[] {1, 5, 15, 60};
		}
	}
}
