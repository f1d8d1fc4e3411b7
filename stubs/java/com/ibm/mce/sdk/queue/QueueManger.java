// Stands in for the push SDK class com.ibm.mce.sdk.queue.QueueManger: a named queue kept in the SDK's preferences.
package com.ibm.mce.sdk.queue;

import android.content.Context;

import com.ibm.mce.sdk.Preferences;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmScheduler;
import com.ibm.mce.sdk.wi.QueueAlarmListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entries of string data, stored as JSON, each with the time it was added.
 */
public class QueueManger {

	private static final String TAG = "QueueManger";
	private static final Object LOCK = new Object();

	/**
	 * One queued entry.
	 */
	public static class Entry {
		private final String id;
		private final long time;
		private final Map<String, String> data;

		Entry(String id, long time, Map<String, String> data) {
			this.id = id;
			this.time = time;
			this.data = data;
		}

		/** The time it was added, in ms. */
		public long getTime() {
			return time;
		}

		public Map<String, String> getData() {
			return data;
		}
	}

	/** The application context. */
	protected final Context context;
	private final String key;

	public QueueManger(Context context, String name) {
		this.context = context.getApplicationContext();
		this.key = "queue_" + name;
	}

	/**
	 * Adds the entry and sets the listener's alarm unless one is pending.
	 */
	public void add(QueueAlarmListener listener, Map<String, String> data) {
		synchronized (LOCK) {
			JSONArray queue = load();
			try {
				queue.put(new JSONObject().put("id", UUID.randomUUID().toString())
						.put("time", System.currentTimeMillis()).put("data", new JSONObject(data)));
			} catch (JSONException e) {
				Logger.e(TAG, "Failed to queue " + data, e);
				return;
			}
			Preferences.setString(context, key, queue.toString());
		}
		new AlarmScheduler(context).schedule(listener, false, false);
	}

	public List<Entry> getEntries() {
		List<Entry> entries = new ArrayList<Entry>();
		synchronized (LOCK) {
			JSONArray queue = load();
			for (int i = 0; i < queue.length(); i++) {
				JSONObject item = queue.optJSONObject(i);
				JSONObject data = item.optJSONObject("data");
				Map<String, String> map = new HashMap<String, String>();
				for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
					String name = keys.next();
					map.put(name, data.optString(name));
				}
				entries.add(new Entry(item.optString("id"), item.optLong("time"), map));
			}
		}
		return entries;
	}

	public void remove(List<Entry> entries) {
		synchronized (LOCK) {
			JSONArray queue = load();
			JSONArray kept = new JSONArray();
			for (int i = 0; i < queue.length(); i++) {
				boolean removed = false;
				for (Entry entry : entries) {
					removed |= entry.id.equals(queue.optJSONObject(i).optString("id"));
				}
				if (!removed) {
					kept.put(queue.optJSONObject(i));
				}
			}
			Preferences.setString(context, key, kept.toString());
		}
	}

	private JSONArray load() {
		try {
			return new JSONArray(Preferences.getString(context, key, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
