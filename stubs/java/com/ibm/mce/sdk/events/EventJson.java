// Stands in for the push SDK class com.ibm.mce.sdk.events.EventJson: events to and from JSON.
package com.ibm.mce.sdk.events;

import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.StringAttribute;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.util.Iso8601;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events as JSON objects: type, name, timestamp (ISO 8601), attributes, attribution, mailingId.
 */
public class EventJson {

	public static JSONArray toJSONArray(Event[] events) throws JSONException {
		JSONArray array = new JSONArray();
		for (Event event : events) {
			JSONObject json = new JSONObject();
			json.put("type", event.getType());
			json.put("name", event.getName());
			json.put("timestamp", Iso8601.toString(event.getTimestamp()));
			JSONObject attributes = new JSONObject();
			if (event.getAttributes() != null) {
				for (Attribute attribute : event.getAttributes()) {
					attributes.put(attribute.getKey(), attribute.getValue());
				}
			}
			json.put("attributes", attributes);
			json.put("attribution", event.getAttribution());
			json.put("mailingId", event.getMailingId());
			array.put(json);
		}
		return array;
	}

	public static List<Event> fromJSONArray(JSONArray array) throws Exception {
		List<Event> events = new ArrayList<Event>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			List<Attribute> attributes = new ArrayList<Attribute>();
			JSONObject attributesJson = json.optJSONObject("attributes");
			if (attributesJson != null) {
				for (Iterator<String> keys = attributesJson.keys(); keys.hasNext(); ) {
					String key = keys.next();
					attributes.add(new StringAttribute(key, attributesJson.optString(key)));
				}
			}
			events.add(new Event(json.getString("type"), json.getString("name"), Iso8601.toDate(json.optString("timestamp", null)),
					attributes, json.optString("attribution", null), json.optString("mailingId", null)));
		}
		return events;
	}
}
