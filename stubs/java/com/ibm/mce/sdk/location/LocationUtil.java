// Stands in for the push SDK class com.ibm.mce.sdk.location.LocationUtil: bounding boxes and reference areas as JSON.
package com.ibm.mce.sdk.location;

import android.location.Location;

import com.ibm.mce.sdk.util.Iso8601;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location helpers.
 */
public class LocationUtil {

	private static final double METRES_PER_DEGREE = 111320.0;

	/**
	 * A latitude/longitude box.
	 */
	public static class LocationBounds {
		public final double minLatitude;
		public final double maxLatitude;
		public final double minLongitude;
		public final double maxLongitude;

		LocationBounds(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude) {
			this.minLatitude = minLatitude;
			this.maxLatitude = maxLatitude;
			this.minLongitude = minLongitude;
			this.maxLongitude = maxLongitude;
		}
	}

	/**
	 * The box around a circle of the radius in metres.
	 */
	public static LocationBounds getLocationBounds(float latitude, float longitude, int radius) {
		double dLat = radius / METRES_PER_DEGREE;
		double dLng = radius / (METRES_PER_DEGREE * Math.max(Math.cos(Math.toRadians(latitude)), 0.01));
		return new LocationBounds(latitude - dLat, latitude + dLat, longitude - dLng, longitude + dLng);
	}

	public static JSONObject refAreaToJSON(LocationPreferences.ReferenceArea refArea) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("latitude", refArea.getLocation().getLatitude());
		json.put("longitude", refArea.getLocation().getLongitude());
		if (refArea.getRealLocation() != null) {
			json.put("realLatitude", refArea.getRealLocation().getLatitude());
			json.put("realLongitude", refArea.getRealLocation().getLongitude());
		}
		json.put("radius", refArea.getRadius());
		json.put("lastSynced", Iso8601.toString(refArea.getLastSynched()));
		return json;
	}

	public static LocationPreferences.ReferenceArea refAreaFromJSON(JSONObject json) throws JSONException {
		Location location = new Location("");
		location.setLatitude(json.getDouble("latitude"));
		location.setLongitude(json.getDouble("longitude"));
		Location realLocation = null;
		if (json.has("realLatitude")) {
			realLocation = new Location("");
			realLocation.setLatitude(json.getDouble("realLatitude"));
			realLocation.setLongitude(json.getDouble("realLongitude"));
		}
		try {
			return new LocationPreferences.ReferenceArea(location, realLocation, json.getInt("radius"),
					Iso8601.toDate(json.optString("lastSynced", null)));
		} catch (java.text.ParseException e) {
			throw new JSONException("Bad lastSynced: " + e.getMessage());
		}
	}
}
