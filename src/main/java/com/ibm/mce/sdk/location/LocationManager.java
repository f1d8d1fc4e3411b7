/*
 * Keeps the set of tracked locations (geofences and iBeacons) in step with the device's position.
 * A reference area is synced from a server: the reply deletes and inserts rows in the local
 * locations database and gives the area a new last-sync time, and then the tracked set is
 * recomputed. registerNearbyLocations searches the database around a position, changing the radius
 * until the hit count falls between the configured minimum and maximum. It saves the outcome in
 * the stored locations state, switches the Bluetooth scanner to match whether tracked beacons
 * remain, and asks GeofencesManager to apply the changes. Steps that rewrite the stored state hold
 * GeofencesManager.GEOFENCE_OPERATIONS_SYNC.
 */
package com.ibm.mce.sdk.location;

import android.content.Context;
import android.location.Location;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.registration.RegistrationDetails;
import com.ibm.mce.sdk.beacons.IBeacon;
import com.ibm.mce.sdk.beacons.IBeaconsPreferences;
import com.ibm.mce.sdk.beacons.MceBluetoothScanner;
import com.ibm.mce.sdk.util.HttpHelper;
import com.ibm.mce.sdk.util.Iso8601;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmScheduler;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725E28, 5725S01, 5725I03\n" +
            "\u05B2\u00A9 Copyright IBM Corp. 2016, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final String TAG = "@Location.@Manager";

    /**
     * Pairs an open cursor with the radius reported for it; whoever receives it owns the cursor
     * and must close it, as every caller here does after copying the rows.
     */
    public static class LocationsSearchResult {

        private LocationsDatabaseHelper.LocationCursor searchResults;
        private int resultsRadius;

        public LocationsSearchResult(LocationsDatabaseHelper.LocationCursor searchResults, int resultsRadius) {
            this.searchResults = searchResults;
            this.resultsRadius = resultsRadius;
        }

        public int getResultsRadius() {
            return resultsRadius;
        }

        public LocationsDatabaseHelper.LocationCursor getSearchResults() {
            return searchResults;
        }
    }

    /**
     * Bisection-style radius search: minRadius is the largest radius known to give too few
     * results, and maxRadius the smallest known to give too many (-1 while none is known).
     * radiusLimit caps growth. Example with start 1000 and limit 5000: increase gives min 1000 and
     * current 2000; decrease then gives max 2000 and current 2000-(2000-1000)/2=1500; another
     * increase gives min 1500 and current 1500+(2000-1500)/2=1750.
     */
    private static class SearchRadiusIterator {
        private int currentRadius;
        private int minRadius, maxRadius;
        private int radiusLimit;

        public SearchRadiusIterator(int startRadius, int maxRadius) {
            this.currentRadius = startRadius;
            this.minRadius = 0;
            this.maxRadius = -1;
            this.radiusLimit = maxRadius;
        }

        public int decreaseSearchRadius() {

            // A gap below 2 would halve to 0 and leave the radius unchanged, so -1 tells the
            // caller the search cannot narrow further.
            if (currentRadius - minRadius < 2)
                return -1;

            maxRadius = currentRadius;
            currentRadius = currentRadius - (currentRadius - minRadius) / 2;

            return currentRadius;
        }

        public int increaseSearchRadius() {
            // After doubling has been clamped to the limit, the radius cannot grow any more, so -1
            // ends the search.
            if (currentRadius == radiusLimit) {
                return -1;
            }

            minRadius = currentRadius;
            if (maxRadius == -1) {
                // No upper limit yet, keep increasing by 2x
                currentRadius *= 2;
                if (currentRadius > radiusLimit)
                    currentRadius = radiusLimit;
            } else {
                // Same stopping rule as decreaseSearchRadius: with a gap under 2 the midpoint
                // equals the current radius.
                if (maxRadius - currentRadius < 2)
                    return -1;

                currentRadius = currentRadius + (maxRadius - currentRadius) / 2;
            }

            return currentRadius;
        }
    }

    /**
     * Returns the radius the search settled on, or 0 for a null location. When the radius search
     * gives up, this is the reference area's radius rather than the last radius queried.
     */
    public static int registerNearbyLocations(Context context, Location location) {
        synchronized (GeofencesManager.GEOFENCE_OPERATIONS_SYNC) {
            if (location == null) {
                Logger.e(TAG, "registerNearbyLocations received a null location");
                return 0;
            }

            Logger.v(TAG, "registerNearbyLocations: was called with location: " + createDebugString(location));

            LocationPreferences.LocationsState locationsState = LocationPreferences.getCurrentLocationsState(context);

            // 1. Get all reference locations in a given radius
            LocationsSearchResult result = getRelevantLocations(context, location);

            // 2. Update the tracked locations state with the search results
            LocationsDatabaseHelper.LocationCursor locations = result.getSearchResults();

            List<MceLocation> relevantLocations = new LinkedList<>();
            // The do/while reads the current row before advancing, so it requires the cursor to
            // sit on its first row whenever getCount is positive.
            if (locations.getCount() > 0) {
                do {
                    relevantLocations.add(locations.getLocation());
                } while (locations.moveToNext());
            }
            // The cursor is closed once its rows are copied; the radius is still read from result,
            // not from the cursor.
            locations.close();

            Logger.v(TAG, "[qamark] Relevant locations for " + location + " are: " + relevantLocations + ". search radius is " + result.getResultsRadius());

            // The new search position, radius and relevant locations are written back with
            // setCurrentLocationsState so that later readers of the stored state see them.
            locationsState.updateSearch(location, result.getResultsRadius(), relevantLocations);
            LocationPreferences.setCurrentLocationsState(context, locationsState);

            // The scanner changes only on a transition: it is turned off when no beacons are
            // tracked and it is on, and turned on and started when beacons are tracked and it is
            // off. Otherwise nothing happens.
            if (locationsState.getTrackedBeaconsIds().isEmpty() && IBeaconsPreferences.isBluetoothScannerEnabled(context)) {
                Logger.v(TAG, "No iBeacons in relevant locations. Disabling bluetooth scanner");
                IBeaconsPreferences.setBluetoothScannerEnabled(context, false);
            } else if (!locationsState.getTrackedBeaconsIds().isEmpty() && !IBeaconsPreferences.isBluetoothScannerEnabled(context)) {
                Logger.v(TAG, "Found iBeacons in relevant locations. Enabling bluetooth scanner");
                IBeaconsPreferences.setBluetoothScannerEnabled(context, true);
                MceBluetoothScanner.startBluetoothScanner(context);
            }

            // Runs after the state is saved so that the geofence operations work from the updated
            // tracked set.
            GeofencesManager geofencesManager = GeofencesManager.getInstance(context);
            geofencesManager.ensureGeofenceOperations();

            return result.getResultsRadius();

        }
    }

    /**
     * Each pass queries a bounding box around the position. Fewer than min results widens the
     * radius, more than max narrows it, and a count in range returns the cursor with that radius.
     * Example with min 5, max 20 and start 1000: 3 hits moves to 2000, 30 hits moves to 1500, and
     * 12 hits returns at 1500.
     */
    public static LocationsSearchResult getRelevantLocations(Context context, Location location) {
        int radius = LocationPreferences.getLocationsSearchRadius(context);
        int minSearchResults = LocationPreferences.getMinLocationsPerSearch(context);
        int maxSearchResults = LocationPreferences.getMaxLocationsPerSearch(context);

        LocationsDatabaseHelper geofencesDatabaseHelper = LocationsDatabaseHelper.geGeofencesDatabaseHelper(context);
        SearchRadiusIterator radiusIterator = new SearchRadiusIterator(radius, LocationPreferences.getCurrentRefArea(context).getRadius());

        LocationsDatabaseHelper.LocationCursor searchResult;

        Logger.v(TAG, "Starting search for  " + location.getLatitude() + ", " + location.getLongitude() + " with radius " + radius);

        while (true) {
            searchResult = geofencesDatabaseHelper.findLocations(
                    LocationUtil.getLocationBounds(
                            (float) location.getLatitude(),
                            (float) location.getLongitude(),
                            radius));

            int count = searchResult.getCount();

            Logger.v(TAG, "Search iter: " + location.getLatitude() + ", " + location.getLongitude() + " with radius " + radius + " and got " + count + " results");


            if (count < minSearchResults) {
                radius = radiusIterator.increaseSearchRadius();
            } else if (count <= maxSearchResults) {
                Logger.v(TAG, "Searched " + location.getLatitude() + ", " + location.getLongitude() + " with radius " + radius + " and got " + count + " results");
                return new LocationsSearchResult(searchResult, radius);
            } else {
                radius = radiusIterator.decreaseSearchRadius();
            }

            // The iterator has run out, so the last cursor is returned even if its count is
            // outside the range. It is returned with the reference area's radius, not the radius
            // that produced it.
            if (radius == -1) {
                int radiusLimit = LocationPreferences.getCurrentRefArea(context).getRadius();
                Logger.v(TAG, "Search radius got to -1. Returning search results with radius " + radiusLimit);
                return new LocationsSearchResult(searchResult, radiusLimit);
            }
            // Only a cursor that is not returned is closed here, before the next query replaces
            // it.
            searchResult.close();
        }

    }

    /**
     * Throws if the device has no channel or user id, if the server reply is not accepted, or if
     * the reply lacks required JSON fields. The database writes happen outside the lock; only the
     * state recomputation runs under it.
     */
    public static void syncCurrentReferenceArea(Context context, LocationPreferences.ReferenceArea refArea) throws Exception {

        // 1. Get list of nearby locations from cloud and put them in the locations DB.
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        if (registrationDetails.getChannelId() == null || registrationDetails.getUserId() == null) {
            Logger.i(TAG, "Device not registered - not getting geofences");
            throw new Exception("Not Registered");
        }

        JSONObject locationJson = generateLocationJson(context,
                refArea.getLocation(),
                refArea.getRadius(),
                refArea.getLastSynched());

        Logger.v(TAG, "Sending the following location json: " + locationJson.toString());
        String postUrl = LocationPreferences.URL.getLocationsUrl(context);

        Logger.v(TAG, "Locations sync using url: " + postUrl + " and payload: " + locationJson);
        HttpHelper.Response response = HttpHelper.postJson(postUrl, locationJson.toString());

        // The reply is rejected only when all four checks fail, so a status of 200, 202 or 204 is
        // enough, and so is a body equal to SUCCESS in any letter case.
        if (response.getHttpResponseCode() != 200 &&
                response.getHttpResponseCode() != 202 &&
                response.getHttpResponseCode() != 204 &&
                !response.getResponseMessage().equalsIgnoreCase("SUCCESS")) {
            throw new Exception("Server call failed " + response.getHttpResponseCode() + ", " + response.getResponseMessage() + " , " + response.getHttpResponseMessage());
        }

        List<MceLocation> updatedLocations = new LinkedList<>();
        String responseString = response.getResponseMessage();
        // The body must be a JSON object with locations and lastSynced, because getJSONArray and
        // getString throw when either is missing; deletedLocationIds is optional.
        JSONObject json = new JSONObject(responseString);
        LocationsDatabaseHelper geofencesDatabaseHelper = LocationsDatabaseHelper.geGeofencesDatabaseHelper(context);

        // Deletions are applied before the received locations are added.
        JSONArray deletedLocations = json.optJSONArray("deletedLocationIds");
        if (deletedLocations != null) {
            Logger.d(TAG, "Deleting locations: " + deletedLocations);
            for (int i = 0; i < deletedLocations.length(); i++) {
                String deletedLocationId = deletedLocations.getString(i);
                geofencesDatabaseHelper.deleteLocationById(deletedLocationId);
            }
        }

        JSONArray locations = json.getJSONArray("locations");
        for (int i = 0; i < locations.length(); i++) {
            // locationFromJson returns null for unknown types; those entries are skipped and are
            // not added to updatedLocations.
            MceLocation location = locationFromJson(context, locations.getJSONObject(i));
            if (location != null) {
                // If it's  Geofence
                if (location instanceof MceGeofence) {
                    MceGeofence geo = (MceGeofence) location;
                    // The stored bounds come from the location's own center and radius, which is
                    // what the bounding-box searches match against.
                    geofencesDatabaseHelper.addGeofence(geo,
                            LocationUtil.getLocationBounds(
                                    geo.getLatitude(),
                                    geo.getLongitude(),
                                    geo.getRadius()
                            ));
                } else {
                    //IBeacon
                    IBeacon iBeacon = (IBeacon) location;
                    // Every non-geofence result is cast to IBeacon, which holds because
                    // locationFromJson creates only these two types.
                    geofencesDatabaseHelper.addIBeacon(iBeacon,
                            LocationUtil.getLocationBounds(
                                    iBeacon.getLatitude(),
                                    iBeacon.getLongitude(),
                                    iBeacon.getRadius()
                            ));

                }
                updatedLocations.add(location);
            }
        }

        String newLastSyncDateStr = json.getString("lastSynced");
        Date newLastSyncDate = Iso8601.toDate(newLastSyncDateStr);
        // The new sync time is set only on the in-memory area; it is saved at the end, so an
        // earlier exception leaves the stored area with its old sync time.
        refArea.setLastSynched(newLastSyncDate);

        // 2. Refresh the tracked locations with the newly updated locations
        Logger.d(TAG, "Locations received " + json + " - new last synched: " + newLastSyncDateStr);

        // The network call and database writes above run without the lock; only the tracked-state
        // recomputation is serialized with other geofence operations.
        synchronized (GeofencesManager.GEOFENCE_OPERATIONS_SYNC) {

            LocationPreferences.LocationsState state = LocationPreferences.getCurrentLocationsState(context);

            // A stored last search position means tracking is already running. It is refreshed
            // with a single query at the previous position and radius, without the adaptive radius
            // search, and only if the sync added locations.
            if (state.getLastSearchLocation() != null) {
                // If location updates are already operational
                Logger.v(TAG, "Location updates are operational");

                if (!updatedLocations.isEmpty()) {
                    state.setUpdatedLocations(updatedLocations);

                    LocationsSearchResult result = findLocations(
                            state.getLastSearchLocation(),
                            state.getLastSearchRadius(),
                            geofencesDatabaseHelper);

                    List<MceLocation> relevantLocations = new LinkedList<>();

                    if (result.getSearchResults().getCount() > 0) {
                        do {
                            relevantLocations.add(result.getSearchResults().getLocation());
                        } while (result.getSearchResults().moveToNext());
                    }
                    result.getSearchResults().close();

                    Logger.v(TAG, "[qamark] Relevant locations for " + state.getLastSearchLocation() + " are: " + relevantLocations + ". search radius is " + result.getResultsRadius());

                    // The stored last search radius is reused, which equals result's radius
                    // because findLocations reports the radius it was given.
                    state.updateSearch(state.getLastSearchLocation(), state.getLastSearchRadius(), relevantLocations);
                    LocationPreferences.setCurrentLocationsState(context, state);

                }
                GeofencesManager geofencesManager = GeofencesManager.getInstance(context);
                geofencesManager.ensureGeofenceOperations();
            } else {
                Logger.v(TAG, "Updating current geofences with new location");
                // registerNearbyLocations takes the same monitor again; Java monitors are
                // reentrant, so the nested call does not block.
                registerNearbyLocations(context, refArea.getRealLocation());
                LocationRetrieveService.startLocationUpdates(context);
            }
        }


        // Saving the area last keeps the new last-sync time out of storage until every step above
        // has succeeded.
        LocationPreferences.setCurrentRefArea(context, refArea);
    }

    /**
     * Runs one bounding-box query with a fixed radius and no adjustment; the caller must close the
     * returned cursor.
     */
    public static LocationsSearchResult findLocations(Location location, int radius, LocationsDatabaseHelper geofencesDatabaseHelper) {
        // Get all locations in a given radius
        LocationsDatabaseHelper.LocationCursor searchResult = geofencesDatabaseHelper.findLocations(
                LocationUtil.getLocationBounds(
                        (float) location.getLatitude(),
                        (float) location.getLongitude(),
                        radius));

        return new LocationsSearchResult(searchResult, radius);
    }



    /**
     * Does nothing when locations are already disabled. Otherwise it cancels the sync alarm,
     * clears the stored reference area and locations state, and then clears the enabled flag.
     */
    public static void disableLocationSupport(Context context) {
        if (!LocationPreferences.isEnableLocations(context)) {
            return;
        }

        Logger.d(TAG, "Disabling location support");

        AlarmScheduler alarmScheduler = new AlarmScheduler(context);
        alarmScheduler.cancel(context, new LocationSyncAlarmListener());
        LocationPreferences.setCurrentRefArea(context, null);
        LocationPreferences.setCurrentLocationsState(context,null);
        LocationPreferences.setEnableLocations(context, false);
    }

    public static void enableLocationSupport(Context context) {

        // Only the first enable starts location updates and sets the flag. A repeat enable just
        // reschedules the sync alarm with a different first boolean.
        if (!LocationPreferences.isEnableLocations(context)) {
            Logger.d(TAG, "Enabling location support");
            AlarmScheduler alarmScheduler = new AlarmScheduler(context);
            alarmScheduler.schedule(new LocationSyncAlarmListener(), true, true);
            LocationRetrieveService.startLocationUpdates(context);
            LocationPreferences.setEnableLocations(context, true);
        } else {
            Logger.d(TAG, "Re-Enabling location support");
            AlarmScheduler alarmScheduler = new AlarmScheduler(context);
            alarmScheduler.schedule(new LocationSyncAlarmListener(), false, true);
        }
    }

    /**
     * Generates LocationJson payload
     *
     * @param context         The context
     * @param location        current location
     * @param updatedDistance search radius
     * @param lastSynced      last synced time
     * @return LocationJson payload in a JSON format
     */
    private static JSONObject generateLocationJson(Context context, Location location, int updatedDistance, Date lastSynced) throws JSONException {

        // Sends the area's center, radius and last-sync time; the reply's lastSynced becomes the
        // value sent on the next sync.
        JSONObject locationJson = new JSONObject();
        locationJson.put("longitude", location.getLongitude());
        locationJson.put("latitude", location.getLatitude());
        locationJson.put("radius", updatedDistance);
        locationJson.put("lastSynced", Iso8601.toString(lastSynced));

        return locationJson;
    }

    /**
     * Copies every stored location into a new list, which is empty when the database has none, and
     * closes the cursor.
     */
    public static List<MceLocation> getAllLocations(Context context) {

        LocationsDatabaseHelper geofencesDatabaseHelper = LocationsDatabaseHelper.geGeofencesDatabaseHelper(context);
        List<MceLocation> allLocations = new LinkedList<>();

        LocationsDatabaseHelper.LocationCursor locations = geofencesDatabaseHelper.getAllLocations();
        if (locations.getCount() > 0) {
            do {
                allLocations.add(locations.getLocation());
            } while (locations.moveToNext());
        }
        locations.close();

        return allLocations;
    }

    /**
     * Returns the first matching row or null when none matches; the finally block closes the
     * cursor on both paths.
     */
    public static MceLocation getLocation(Context context, String locationId) {

        LocationsDatabaseHelper geofencesDatabaseHelper = LocationsDatabaseHelper.geGeofencesDatabaseHelper(context);
        LocationsDatabaseHelper.LocationCursor location = geofencesDatabaseHelper.getLocation(locationId);
        try {
            if (location.getCount() > 0) {
                return location.getLocation();
            } else {
                return null;
            }
        } finally {
            location.close();
        }
    }

    /**
     * Ids with no stored row are simply absent from the result, so the list can be shorter than
     * the set.
     */
    public static List<MceLocation> getLocations(Context context, Set<String> locationIds) {
        List<MceLocation> allLocations = new LinkedList<>();
        LocationsDatabaseHelper geofencesDatabaseHelper = LocationsDatabaseHelper.geGeofencesDatabaseHelper(context);
        LocationsDatabaseHelper.LocationCursor locations = geofencesDatabaseHelper.getLocations(locationIds);
        if (locations.getCount() > 0) {
            do {
                allLocations.add(locations.getLocation());
            } while (locations.moveToNext());
        }
        locations.close();

        return allLocations;
    }

    private static String createDebugString(Location location) {
        return "lat = " + location.getLatitude() + " lng = " + location.getLongitude() +
                " provider = " + location.getProvider() + " accuracy = " + location.getAccuracy();
    }

    /**
     * locationId, longitude, latitude and type are required and throw JSONException when missing.
     * Coordinates are narrowed to float. Types other than geofence and ibeacon give null.
     */
    private static MceLocation locationFromJson(Context context, JSONObject jsonObject) throws JSONException {
        String locationId = jsonObject.getString("locationId");

        float longitude = (float) jsonObject.getDouble("longitude");
        float latitude = (float) jsonObject.getDouble("latitude");
        String type = jsonObject.getString("type");
        int dwelltime = jsonObject.optInt("dwellTime", LocationPreferences.getDefaultDwellTime(context));
        // Both a missing dwellTime (through optInt's fallback) and an explicit 0 end up as the
        // default dwell time.
        if (dwelltime == 0)
            dwelltime = LocationPreferences.getDefaultDwellTime(context);

        if ("geofence".equals(type)) {
            // Geofences also require radius; iBeacons instead require uuid, major and minor and
            // take no radius from the JSON.
            int radius = jsonObject.getInt("radius");
            return new MceGeofence(locationId, latitude, longitude, radius, dwelltime);
        } else if ("ibeacon".equals(type)) {
            String uuid = jsonObject.getString("uuid");
            int major = jsonObject.getInt("major");
            int minor = jsonObject.getInt("minor");
            return new IBeacon(locationId, uuid, major, minor, latitude, longitude, dwelltime);
        }
        return null;
    }
}
