/*
 * Stores the location feature's settings and working state through the preference helpers
 * inherited from Preferences, each under its own key with a fallback default. Tunables such as
 * search radius, sync interval and dwell time are plain int, long or boolean values. The geofence
 * bookkeeping (LocationsState) and the last reference area (ReferenceArea) are serialized to JSON
 * strings and parsed back on each read. Each read builds a fresh LocationsState, so a caller loads
 * one, changes it through its methods, then writes it back with setCurrentLocationsState.
 * LocationsUrl builds the per-user locations endpoint from registration details and the optional
 * beacon UUID.
 */
package com.ibm.mce.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ibm.mce.sdk.MceServerUrl;
import com.ibm.mce.sdk.Preferences;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.registration.RegistrationDetails;
import com.ibm.mce.sdk.beacons.IBeaconsPreferences;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPreferences extends Preferences {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright IBM Corp. 2016, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final String CURRENT_LOCATIONS_STATE = "CURRENT_LOCATIONS_STATE";
	private static final String CURRENT_REF_AREA = "CURRENT_REF_AREA";
	public static final int DEFAULT_DEFAULT_DWELL_TIME = 60;
	private static final String DEFAULT_DWELL_TIME = "defaultDwellTime";
	public static final boolean DEFAULT_ENABLE_LOCATIONS = false;
	public static final int DEFAULT_LOCATIONS_SEARCH_RADIUS = 2000;

	/**
	 * In seconds; getLocationResponsiveness multiplies it by 1000 for its fallback.
	 */
	public static final long DEFAULT_LOCATION_RESPONSIVENESS = 300;
	public static final int DEFAULT_MAX_LOCATIONS_PER_SEARCH = 10;
	public static final int DEFAULT_MIN_LOCATIONS_PER_SEARCH = 1;
	/**
	 * Filled in the static block with the GPS provider first, then the network provider.
	 */
	public static final JSONArray DEFAULT_PROVIDER_PREFERENCES = new JSONArray();
	public static final int DEFAULT_REF_AREA_RADIUS = 100000;
	/**
	 * In seconds; getSyncInterval uses 900 * 1000 = 900000 as its fallback.
	 */
	public static final long DEFAULT_SYNC_INTERVAL = 900;
	private static final String ENABLE_LOCATIONS = "ENABLE_LOCATIONS";
	private static final String LOCATIONS_SEARCH_RADIUS = "LOCATIONS_SEARCH_RADIUS";
	private static final String LOCATION_RESPONSIVENESS = "LOCATION_RESPONSIVENESS";
	private static final String MAX_LOCATIONS_PER_SEARCH = "MAX_LOCATIONS_PER_SEARCH";
	private static final String MIN_LOCATIONS_PER_SEARCH = "MIN_LOCATIONS_PER_SEARCH";
	private static final String PROVIDER_PREFERENCES = "providerPreferences";
	private static final String REF_AREA_RADIUS = "REF_AREA_RADIUS";
	private static final String SYNC_INTERVAL = "SYNC_INTERVAL";
	static final LocationsUrl URL;

	static {
		DEFAULT_PROVIDER_PREFERENCES.put(LocationManager.GPS_PROVIDER);
		DEFAULT_PROVIDER_PREFERENCES.put(LocationManager.NETWORK_PROVIDER);
		URL = new LocationsUrl();

	}

	/**
	 * Tracks geofence registration with an active set, an add queue and a remove queue.
	 * updateSearch fills the queues, addTaskStarted or removeTaskStarted copies one queue into
	 * currentGeofencesInTask, and geofencesAdded or geofencesRemoved applies the outcome and
	 * clears that copy.
	 */
	public static class LocationsState {
		private Set<String> activeGeofenceIds = new HashSet<String>();
		private boolean isTaskActive = false;
		private Location lastSearchLocation = null;
		/**
		 * -1 means no search has been recorded yet; updateSearch replaces it.
		 */
		private int lastSearchRadius = -1;
		private Set<String> trackedIBeaconIds = new HashSet<String>();
		private Set<String> geofencesToAdd = new HashSet<String>();
		private Set<String> geofencesToRemove = new HashSet<String>();
		private Set<String> currentGeofencesInTask = new HashSet<String>();

		/**
		 * Copies geofencesToAdd rather than sharing it, so ids queued while the add task runs are
		 * not counted as part of that task.
		 */
		public void addTaskStarted() {
			currentGeofencesInTask = new HashSet(geofencesToAdd);
		}

		/**
		 * Adds to the existing sets instead of replacing them, so it expects a newly constructed
		 * state. Coordinates are stored as strings and parsed back with Double.parseDouble. If a
		 * key is missing, JSONException is thrown partway, leaving the sets filled only up to that
		 * key.
		 */
		void fromJSON(JSONObject jsonObject) throws JSONException {
			if (jsonObject.has("latitude")) {
				lastSearchLocation = new Location("");
				lastSearchLocation.setLatitude(Double.parseDouble(jsonObject.getString("latitude")));
				lastSearchLocation.setLongitude(Double.parseDouble(jsonObject.getString("longitude")));
			}
			lastSearchRadius = jsonObject.getInt("radius");
			JSONArray jSONArray = jsonObject.getJSONArray("activeIds");
			for (int i = 0; i < jSONArray.length(); i++) {
				activeGeofenceIds.add(jSONArray.getString(i));
			}
			jSONArray = jsonObject.getJSONArray("toAddIds");
			for (int i = 0; i < jSONArray.length(); i++) {
				geofencesToAdd.add(jSONArray.getString(i));
			}
			jSONArray = jsonObject.getJSONArray("toRemoveIds");
			for (int i = 0; i < jSONArray.length(); i++) {
				geofencesToRemove.add(jSONArray.getString(i));
			}
			jSONArray = jsonObject.getJSONArray("currentTaskIds");
			for (int i = 0; i < jSONArray.length(); i++) {
				currentGeofencesInTask.add(jSONArray.getString(i));
			}
			jSONArray = jsonObject.getJSONArray("trackedIBeacons");
			for (int i = 0; i < jSONArray.length(); i++) {
				this.trackedIBeaconIds.add(jSONArray.getString(i));
			}
		}

		/**
		 * Only the ids reported as added move from geofencesToAdd into activeGeofenceIds. Ids in
		 * the task copy that are not reported stay queued for a later attempt. Null means none
		 * were added, but the task copy is still cleared.
		 */
		public void geofencesAdded(String[] addedIds) {
			if (addedIds != null) {
				int i = 0;
				while (i < addedIds.length) {
					String id = addedIds[i];
					activeGeofenceIds.add(id);
					geofencesToAdd.remove(id);
					i++;
				}
			}
			currentGeofencesInTask.clear();
		}

		/**
		 * Takes no id list, unlike geofencesAdded: every id in the removal copy is treated as
		 * removed and is dropped from both the active set and the remove queue.
		 */
		public void geofencesRemoved() {
			for (String idToRemove : currentGeofencesInTask) {
				this.activeGeofenceIds.remove(idToRemove);
				this.geofencesToRemove.remove(idToRemove);
			}
			currentGeofencesInTask.clear();
		}

		/**
		 * These getters return the live sets, so changes made through them are written by toJson
		 * and persist once the state is saved.
		 */
		public Set<String> getActiveGeofenceIds() {
			return this.activeGeofenceIds;
		}

		public Set<String> getCurrentGeofencesInTask() {
			return this.currentGeofencesInTask;
		}

		public Set<String> getGeofencesToAdd() {
			return this.geofencesToAdd;
		}

		public Set<String> getGeofencesToRemove() {
			return this.geofencesToRemove;
		}

		public Location getLastSearchLocation() {
			return this.lastSearchLocation;
		}

		public int getLastSearchRadius() {
			return this.lastSearchRadius;
		}

		public Set<String> getTrackedBeaconsIds() {
			return this.trackedIBeaconIds;
		}

		public boolean isTaskActive() {
			return this.isTaskActive;
		}

		/**
		 * Copies the remove queue, in the same way addTaskStarted copies the add queue.
		 */
		public void removeTaskStarted() {
			currentGeofencesInTask = new HashSet(geofencesToRemove);
		}

		public void setIsTaskActive(boolean isTaskActive) {
			this.isTaskActive = isTaskActive;
		}

		/**
		 * Queues ids that are already active so the next add task registers them again; ids that
		 * are not active are ignored.
		 */
		public void setUpdatedLocations(List<MceLocation> updatedLocations) {
			for (MceLocation uLocation : updatedLocations) {
				if (this.activeGeofenceIds.contains(uLocation.getId())) {
					this.geofencesToAdd.add(uLocation.getId());
				}
			}
		}

		/**
		 * Drops the task copy without touching the queues, so their ids stay pending.
		 */
		public void taskCompleted() {
			currentGeofencesInTask.clear();
		}

		/**
		 * Latitude and longitude are written only when a search location exists, which matches the
		 * has("latitude") check in fromJSON. Coordinates are written as strings.
		 */
		JSONObject toJson() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			if (this.lastSearchLocation != null) {
				jsonObject.put("latitude", String.valueOf(lastSearchLocation.getLatitude()));
				jsonObject.put("longitude", String.valueOf(lastSearchLocation.getLongitude()));
			}
			jsonObject.put("radius", lastSearchRadius);
			jsonObject.put("active", isTaskActive);
			jsonObject.put("activeIds", new JSONArray(activeGeofenceIds));
			jsonObject.put("toAddIds", new JSONArray(geofencesToAdd));
			jsonObject.put("toRemoveIds", new JSONArray(geofencesToRemove));
			jsonObject.put("currentTaskIds", new JSONArray(currentGeofencesInTask));
			jsonObject.put("trackedIBeacons", new JSONArray(trackedIBeaconIds));
			return jsonObject;
		}

		/**
		 * Sorts results by type: MceGeofence ids are compared with the active set, and any other
		 * result becomes a tracked beacon id. Example: with active {A, B} and results of geofences
		 * B and C plus beacon X, C joins geofencesToAdd, A joins geofencesToRemove, B is
		 * unchanged, and trackedIBeaconIds becomes {X}. The two queues are only added to here,
		 * never cleared.
		 */
		public void updateSearch(Location searchLocation, int searchRadius, List<MceLocation> results) {
			this.trackedIBeaconIds.clear();
			this.lastSearchLocation = searchLocation;
			this.lastSearchRadius = searchRadius;
			Set<String> currentGeofencesIds = new HashSet<String>();
			for (MceLocation currentFence : results) {
				if (currentFence instanceof MceGeofence) {
					MceGeofence currentGeofence = (MceGeofence) currentFence;
					String currentFenceId = currentGeofence.getId();
					currentGeofencesIds.add(currentGeofence.getId());
					if (!this.activeGeofenceIds.contains(currentFenceId)) {
						this.geofencesToAdd.add(currentFenceId);
					}
				} else {
					this.trackedIBeaconIds.add(currentFence.getId());
				}
			}

			for (String id : this.activeGeofenceIds) {
				if (!currentGeofencesIds.contains(id)) {
					this.geofencesToRemove.add(id);
				}

			}
		}
	}

	/**
	 * Only lastSynched can change after construction. LocationUtil converts the area to and from
	 * JSON for storage.
	 */
	public static class ReferenceArea {
		private Date lastSynched;
		private Location location;
		private Location realLocation;
		private int radius;

		public ReferenceArea(Location location, Location realLocation, int radius, Date lastSynched) {
			this.location = location;
			this.realLocation = realLocation;
			this.radius = radius;
			this.lastSynched = lastSynched;
		}

		public Date getLastSynched() {
			return this.lastSynched;
		}

		public Location getLocation() {
			return this.location;
		}

		public int getRadius() {
			return this.radius;
		}

		public Location getRealLocation() {
			return this.realLocation;
		}

		public void setLastSynched(Date lastSynched) {
			this.lastSynched = lastSynched;
		}
	}

	static class LocationsUrl extends MceServerUrl {
		static final String LOCATIONS_PART = "locations";

		final String getLocationsUrl(Context context) {
			String serverUrl = getBaseUrl();
			return getLocationsUrl(serverUrl, context);
		}

		/**
		 * Path segments are passed in order: dla, 1.0, apps, app key, users, user id, channels,
		 * channel id, locations. The uuid query is added only when a beacon UUID has been stored;
		 * otherwise an empty string takes its place.
		 */
		final String getLocationsUrl(String serverUrl, Context context) {
			RegistrationDetails regDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
			String uuid = IBeaconsPreferences.getBeaconsUUID(context);
			String urlParameters = "";
			if (uuid != null) {
				urlParameters = "?uuid=" + uuid;
			}
			return buildURL(serverUrl, "dla", "1.0", "apps", MceSdk.getRegistrationClient().getAppKey(context), "users",
					regDetails.getUserId(), "channels", regDetails.getChannelId(), "locations", urlParameters);
		}
	}

	public static int getDefaultDwellTime(Context context) {
		return getInt(context, DEFAULT_DWELL_TIME, DEFAULT_DEFAULT_DWELL_TIME);
	}

	/**
	 * Never returns null. When nothing is stored or the JSON cannot be parsed, the result is a
	 * fresh empty state, or a partly filled one if fromJSON failed midway.
	 */
	public static LocationsState getCurrentLocationsState(Context context) {
		LocationsState state = new LocationsState();
		String stateString = getString(context, CURRENT_LOCATIONS_STATE, null);
		if (stateString != null) {
			try {
				state.fromJSON(new JSONObject(stateString));
			} catch (JSONException e) {
			}
		}
		return state;
	}

	/**
	 * Unlike getCurrentLocationsState, returns null when nothing is stored or parsing fails.
	 */
	static ReferenceArea getCurrentRefArea(Context context) {
		ReferenceArea result = null;
		String refAreaString = getString(context, CURRENT_REF_AREA, null);
		if (refAreaString != null) {
			try {
				result = LocationUtil.refAreaFromJSON(new JSONObject(refAreaString));
			} catch (JSONException e) {
			}
		}
		return result;
	}

	/**
	 * When unset, returns 300 * 1000 = 300000. A value saved through setLocationResponsiveness is
	 * returned exactly as stored, with no scaling.
	 */
	static long getLocationResponsiveness(Context context) {
		return getLong(context, LOCATION_RESPONSIVENESS, DEFAULT_LOCATION_RESPONSIVENESS * 1000);
	}

	static int getLocationsSearchRadius(Context context) {
		return getInt(context, LOCATIONS_SEARCH_RADIUS, DEFAULT_LOCATIONS_SEARCH_RADIUS);
	}

	static int getMaxLocationsPerSearch(Context context) {
		return getInt(context, MAX_LOCATIONS_PER_SEARCH, DEFAULT_MAX_LOCATIONS_PER_SEARCH);
	}

	static int getMinLocationsPerSearch(Context context) {
		return getInt(context, MIN_LOCATIONS_PER_SEARCH, DEFAULT_MIN_LOCATIONS_PER_SEARCH);
	}

	/**
	 * An unset key yields the literal "[]", and malformed JSON is caught, so both cases return an
	 * empty array rather than DEFAULT_PROVIDER_PREFERENCES.
	 */
	public static JSONArray getProviderPreferences(Context context) {
		JSONArray retVal;
		try {
			retVal = new JSONArray(getString(context, PROVIDER_PREFERENCES, "[]"));
		} catch (JSONException e) {
			retVal = new JSONArray();
		}
		return retVal;
	}

	static int getRefAreaRadius(Context context) {
		return getInt(context, REF_AREA_RADIUS, DEFAULT_REF_AREA_RADIUS);
	}

	static long getSyncInterval(Context context) {
		return getLong(context, SYNC_INTERVAL, DEFAULT_SYNC_INTERVAL * 1000);
	}

	public static boolean isEnableLocations(Context context) {
		return getBoolean(context, ENABLE_LOCATIONS, false);
	}

	/**
	 * Null is saved as an empty state rather than clearing the key. A JSONException skips the
	 * write, leaving the previously stored value in place.
	 */
	public static void setCurrentLocationsState(Context context, LocationsState locationsState) {
		if (locationsState == null) {
			locationsState = new LocationsState();
		}
		try {
			setString(context, CURRENT_LOCATIONS_STATE, locationsState.toJson().toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Null is passed straight to setString without serialization. A serialization error skips the
	 * write, leaving the old value.
	 */
	public static void setCurrentRefArea(Context context, ReferenceArea refArea) {
		if (refArea == null) {
			setString(context, CURRENT_REF_AREA, null);
			return;
		}
		try {
			JSONObject refAreaJSON = LocationUtil.refAreaToJSON(refArea);
			setString(context, CURRENT_REF_AREA, refAreaJSON.toString());
		} catch (JSONException e) {
		}
	}

	public static void setDefaultDwellTime(Context context, int dwellTime) {
		setInt(context, DEFAULT_DWELL_TIME, dwellTime);
	}

	public static void setEnableLocations(Context context, boolean enable) {
		setBoolean(context, ENABLE_LOCATIONS, enable);
	}

	public static void setLocationResponsiveness(Context context, long locationResponsiveness) {
		setLong(context, LOCATION_RESPONSIVENESS, locationResponsiveness);
	}

	public static void setLocationsSearchRadius(Context context, int value) {
		setInt(context, LOCATIONS_SEARCH_RADIUS, value);
	}

	public static void setMaxLocationsPerSearch(Context context, int maxLocationsPerSearch2) {
		setInt(context, MAX_LOCATIONS_PER_SEARCH, maxLocationsPerSearch2);
	}

	public static void setMinLocationsPerSearch(Context context, int minLocationsPerSearch2) {
		setInt(context, MIN_LOCATIONS_PER_SEARCH, minLocationsPerSearch2);
	}

	/**
	 * Stored with toString so that getProviderPreferences can parse it back. A null array throws
	 * before anything is written.
	 */
	public static void setProviderPreferences(Context context, JSONArray providerPreferences) {
		setString(context, PROVIDER_PREFERENCES, providerPreferences.toString());
	}

	public static void setRefAreaRadius(Context context, int refAreaRadius2) {
		setInt(context, REF_AREA_RADIUS, refAreaRadius2);
	}

	public static void setSyncInterval(Context context, long syncInterval) {
		setLong(context, SYNC_INTERVAL, syncInterval);
	}

}
