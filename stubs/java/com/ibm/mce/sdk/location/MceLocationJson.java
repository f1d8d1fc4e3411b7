// Stands in for the push SDK class com.ibm.mce.sdk.location.MceLocationJson: tracked places to and from JSON.
package com.ibm.mce.sdk.location;

import com.ibm.mce.sdk.beacons.IBeacon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places as JSON: id, type (geofence or ibeacon), latitude, longitude, radius, dwellTime, and an
 * iBeacon's uuid, major and minor.
 */
public class MceLocationJson {

	public static JSONObject locationToJSON(MceLocation location) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", location.getId());
		json.put("latitude", location.getLatitude());
		json.put("longitude", location.getLongitude());
		json.put("radius", location.getRadius());
		json.put("dwellTime", location.getDwellTime());
		if (location instanceof IBeacon) {
			IBeacon beacon = (IBeacon) location;
			json.put("type", "ibeacon");
			json.put("uuid", beacon.getUuid());
			json.put("major", beacon.getMajor());
			json.put("minor", beacon.getMinor());
		} else {
			json.put("type", "geofence");
		}
		return json;
	}

	public static MceLocation locationFromJSON(JSONObject json) throws JSONException {
		float latitude = (float) json.getDouble("latitude");
		float longitude = (float) json.getDouble("longitude");
		if ("ibeacon".equals(json.optString("type"))) {
			return new IBeacon(json.getString("id"), json.getString("uuid"), json.getInt("major"), json.getInt("minor"),
					latitude, longitude, json.getInt("dwellTime"));
		}
		return new MceGeofence(json.getString("id"), latitude, longitude, json.getInt("radius"), json.getInt("dwellTime"));
	}
}
