package com.ibm.mce.sdk.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.ibm.mce.sdk.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* This class is responsible for registering geofences via Google Play services.
*/
public class GeofencesManager implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    public static final String COPYRIGHT = "\n\nLicensed Materials - " +
    "Property of Contoso\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright Contoso " +
    "2016," + " ${YEAR}.\nUS Government Users Restricted Rights - " +
    "Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract" +
    " with Contoso.\n\n";

    private static final String TAG = "@Location.$Geofence.@Manager";


    /**
     * Shared monitor for every load-modify-save of the persisted LocationsState. Both the
     * connection callbacks and the request result callbacks hold it, so a callback waits until the
     * step that issued the request has saved its state.
     */
    public static final Object GEOFENCE_OPERATIONS_SYNC = new Object();

    /**
     * Instance of the class.
     */
    private static GeofencesManager instance = null;

    /**
     * Lock.
     */
    private static final Object LOCK = new Object();

    /**
     * Instance of the GoogleApiClient.
     */
    private GoogleApiClient googleApiClient;

    /**
     * A context object.
     */
    private Context context;

    /**
     * Callback for the add geofences request (invoked through the GeofencingApi result).
     */
    private static class AddGeofencesCallback implements ResultCallback<Status> {
        private GeofencesManager controller;
        private List<Geofence> geofences;

        private AddGeofencesCallback(GeofencesManager controller, List<Geofence> geofences) {
            this.controller = controller;
            this.geofences = geofences;
        }

        @Override
        public void onResult(Status status) {
            String[] requestIds = new String[geofences.size()];
            for (int i = 0; i < requestIds.length; ++i) {
                requestIds[i] = geofences.get(i).getRequestId();
            }
            controller.onAddGeofencesResult(status.getStatusCode(), requestIds);
        }
    }

    /**
     * Callback for the remove geofences request (invoked through the GeofencingApi result).
     */
    private static class RemoveDeprecatedGeofencesCallback implements ResultCallback<Status> {
        private GeofencesManager controller;

        private RemoveDeprecatedGeofencesCallback(GeofencesManager controller) {
            this.controller = controller;
        }

        @Override
        public void onResult(Status status) {
            controller.onRemoveGeofencesByRequestIdsResult(status.getStatusCode());
        }
    }

    /**
     * Create a new instance of GeofencesManager with provided context.
     */
    protected GeofencesManager(Context context) {
        this.context = context;
        // Built once per instance with this object as both listeners, so onConnected,
        // onConnectionSuspended and onConnectionFailed all arrive on this manager.
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Get an instance of the GeofencesManager. If one was not already created, this
     * method will create one.
     *
     * @param context The context
     * @return a new or existing instance.
     */
    public static GeofencesManager getInstance(Context context) {

        // Once an instance exists it is returned without taking LOCK, and the context passed by
        // later callers is ignored.
        if (instance != null) {
            return instance;
        }

        // Checked again under LOCK so that two callers racing past the first check create only one
        // instance.
        synchronized (LOCK) {
            if (instance() == null) {
                instance = new GeofencesManager(context);
            }
            return instance();
        }
    }

    /*
     * Get the current instance of this utility class, or null if one has not been
     * initialized, yet.
     */
    private static GeofencesManager instance() { return instance; }

    private String createDebugString(Location location) {
        return "lat = " + location.getLatitude() + " lng = " + location.getLongitude() + " provider = "
                + location.getProvider() + " accuracy = " + location.getAccuracy();
    }

    /**
     * One step of the update chain. Pending adds go first, removes run only when no adds are
     * pending, and the client is disconnected when both lists are empty. Each successful result
     * callback calls this again, so batches follow one another until nothing is left. Returns
     * false only when it disconnected.
     */
    private boolean performGeofenceUpdate() {
        Logger.v(TAG, "performGeofenceUpdate");

        boolean isConnected = true; // connection is active. no client should try to connect.
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            Logger.v(TAG, "performGeofenceUpdate in sync");

            final LocationPreferences.LocationsState currentLocationsState = LocationPreferences.getCurrentLocationsState(context);
            if (currentLocationsState.getGeofencesToAdd().isEmpty()) {
                Logger.v(TAG, "performGeofenceUpdate - thread: no geofences found");

                if (currentLocationsState.getGeofencesToRemove().isEmpty()) {
                    Logger.d(TAG, "performGeofenceUpdate - thread: no deprecated geofences found - disconnecting");
                    disconnectClient();
                    isConnected = false; // set connection to false.
                } else {
                    Logger.v(TAG, "performGeofenceUpdate - thread: found deprecated geofences - removing all deprecated geofences");

                    // remove a deprecated geofence
                    currentLocationsState.removeTaskStarted();
                    final List<MceLocation> geofencesToRemoveFound = LocationManager.getLocations(
                            context, currentLocationsState.getGeofencesToRemove());
                    removeGeofences(geofencesToRemoveFound);
                    // Saved only after the request is issued. The result callback reloads the
                    // state under this same lock, so it always sees the started-task marker.
                    LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                }
            } else {
                // add a new geofence
                currentLocationsState.addTaskStarted();
                List<MceLocation> geofencesToAddFound = LocationManager.getLocations(context, currentLocationsState.getGeofencesToAdd());
                addNewGeofences(geofencesToAddFound);
                // Same ordering as the remove branch: the state saved here is the one
                // onAddGeofencesResult reloads.
                LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
            }
        }
        return isConnected;
    }

    /**
     * check if google play services is enabled and available.
     * @return boolean true is available, otherwise false.
     */
    private boolean isServicesConnected() {
        // Any availability code other than SUCCESS counts as not connected.
        return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS);
    }

    /**
     * Start adding new geofences to the pool.
     * @param locations The locations to build geofences for.
     */
    private void addNewGeofences(List<MceLocation> locations) {
        try {
            // Throwable is caught so that a bad location value rejected by Geofence.Builder still
            // ends the task through disconnectClient.
            final List<Geofence> geofences = new ArrayList<Geofence>(locations.size());

            for (MceLocation location : locations) {
                Logger.v(TAG, "[qamark] addNewGeofences: added geofence trigger for: " + location);
                geofences.add(new Geofence.Builder()
                        .setCircularRegion(
                                location.getLatitude(),
                                location.getLongitude(),
                                location.getRadius())
                        .setRequestId(location.getId())
                        .setTransitionTypes(
                                Geofence.GEOFENCE_TRANSITION_ENTER |
                                        Geofence.GEOFENCE_TRANSITION_DWELL |
                                        Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setLoiteringDelay(location.getDwellTime() * 1000)
                        .setExpirationDuration(1471228928L)
                        .build());
            }
            // The callback keeps the same list so the result can report which request ids the
            // status applies to.
            setResultCallback(LocationServices.GeofencingApi.addGeofences(
                   googleApiClient, geofences, getTransitionPendingIntent()), new AddGeofencesCallback(this, geofences));
        } catch (Throwable t) {
            // any error while building or registering the geofences ends the task by disconnecting.
            Logger.e(TAG, "unexpected error while building geofences triggers", t);
            disconnectClient();
        }
    }

    /**
     * Get the pending intent to use to report changes of geofence state.
     *
     * @return a pending Intent object bound to an intent service.
     */
    private PendingIntent getTransitionPendingIntent() {

        // Create an explicit Intent
        final Intent intent = new Intent(context, GeofenceIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
        // every geofence reports to one GeofenceIntentService intent.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Remove previously added geofences from the geofence pool.
     * @param locationsToRemove All the locations geofences to be removed.
     */
    private void removeGeofences(List<MceLocation> locationsToRemove) {

        Logger.v(TAG, "removeGeofences: removing geofence trigger for: " + locationsToRemove);

        // Request ids are the location ids, matching the ids given to setRequestId when the
        // geofences were added.
        final List<String> requestIds = new ArrayList<String>(locationsToRemove.size());
        for (MceLocation location: locationsToRemove) {
            requestIds.add(location.getId());
        }

        setResultCallback(LocationServices.GeofencingApi.removeGeofences(googleApiClient, requestIds),
                new RemoveDeprecatedGeofencesCallback(this));
    }


    /**
     * This callback is being called by Google Play services when it connects to the service.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        // we create a new thread to get off the main thread.
        Logger.d(TAG, "onConnected: event received");
        // Runs the update on its own thread because it takes GEOFENCE_OPERATIONS_SYNC and reads
        // and writes preferences.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "performGeofenceUpdate in thread");
                performGeofenceUpdate();
            }
        }).start();
    }

    /*
     * Handle errors connecting to the Google Play services client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // synchronized in order not to make a conflict with ensureGeofenceOperations().

        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            // Clearing the active flag lets the next ensureGeofenceOperations try to connect
            // again.
            setInactiveState(); //indicate that result of connect has arrived.
            Logger.v(TAG, "onConnectionFailed: Location client connection failed: " + connectionResult.getErrorCode());
        }
    }

    /**
     * Called by Location Services if the connection to the
     * location client is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {

        // synchronized in order not to make a conflict with ensureGeofenceOperations().
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            // The same as a failed connection: the chain stops and a later
            // ensureGeofenceOperations may reconnect.
            setInactiveState();
            Logger.v(TAG, "onConnectionSuspended: event received.");
        }
    }

    /**
     * Connect the Google Play services client if no task is active and there are
     * geofences to add or remove. The task is marked active right away, no matter
     * whether the connection succeeds, since the connection event is awaited.
     */
    public void ensureGeofenceOperations() {

        // The active flag keeps a second connect from starting while a chain is running. connect
        // only starts the connection, and a failure callback blocks on this lock until the flag is
        // saved as true.
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            final LocationPreferences.LocationsState currentLocationsState =
                    LocationPreferences.getCurrentLocationsState(context);
            if (!currentLocationsState.isTaskActive()) {

                final boolean couldBeAdded = !currentLocationsState.getGeofencesToAdd().isEmpty();
                final boolean deprecatedIsEmpty = currentLocationsState.getGeofencesToRemove().isEmpty();

                if (couldBeAdded || !deprecatedIsEmpty) {
                    connectGoogleApiClient();
                    currentLocationsState.setIsTaskActive(true); // setting task is active
                    LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                }
            }
        }
    }

    /*
     * Called by AddGeofencesCallback when the add geofences request completes.
     * On success the added geofences are recorded and the next update is performed.
     *
     * @param statusCode the request status code.
     * @param geofenceRequestIds The IDs of geofences added
     */
    public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {

        // The lock is reentrant, so the nested performGeofenceUpdate and disconnectClient calls
        // can take it again while it is held here.
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            final LocationPreferences.LocationsState currentLocationsState =
                    LocationPreferences.getCurrentLocationsState(context);

           if (statusCode != CommonStatusCodes.SUCCESS) {
                // If adding the geofences failed

                Logger.e(TAG, "Adding geofences failed: " + statusCode + " -> " + Arrays.asList(geofenceRequestIds));
                currentLocationsState.taskCompleted(); //indicate that there is no active task anymore.
                // Saved before disconnectClient because setInactiveState reloads the state from
                // preferences. An unsaved copy would be lost.
                LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                disconnectClient();
            } else {

                // If adding the geofences was successful

                Logger.d(TAG, "onAddGeofencesResult: adding geofences succeeded: " +
                            Arrays.asList(geofenceRequestIds));
                // Records the ids that succeeded before moving on, so the next step does not add
                // them again.
                currentLocationsState.geofencesAdded(geofenceRequestIds);
                LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                performGeofenceUpdate();
            }
       }
    }

    /**
     * Disconnects and then persists the inactive flag, which makes ensureGeofenceOperations able
     * to start a new task.
     */
    private void disconnectClient() {

        //synchronized in order not to make a conflict with ensureGeofenceOperations().
        synchronized (GEOFENCE_OPERATIONS_SYNC) {

            disconnectGoogleApiClient();
            setInactiveState(); //indicate that there is no active task anymore
        }
    }

    /*
     * Called when the request to remove specific geofences has been completed
     * @param statusCode the request status code.
     */
    public  void onRemoveGeofencesByRequestIdsResult(int statusCode) {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            final LocationPreferences.LocationsState currentLocationsState =
                    LocationPreferences.getCurrentLocationsState(context);

            if (statusCode != CommonStatusCodes.SUCCESS) {

                Logger.e(TAG, "Removing deprecated geofences failed: " +
                        statusCode + " -> " + currentLocationsState.getCurrentGeofencesInTask());
                //If removing the geofence failed.
                currentLocationsState.taskCompleted(); //indicate that there is no active task anymore.
                // Saved before disconnectClient, as in the add failure path, because
                // setInactiveState reloads from preferences.
                LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                disconnectClient();
            } else {

                //If removing the geofences was successful.

                Logger.d(TAG, "onRemoveGeofencesByRequestIdsResult: removing deprecated geofences succeeded: " +
                        currentLocationsState.getCurrentGeofencesInTask());
                currentLocationsState.geofencesRemoved();
                LocationPreferences.setCurrentLocationsState(context, currentLocationsState);
                performGeofenceUpdate();
            }
        }
    }

    /**
     * On remove geofences by pending intent result.
     *
     * @param statusCode the request status code.
     */
    public void onRemoveGeofencesByPendingIntentResult(int statusCode) {

        // This method takes no lock itself. disconnectClient and performGeofenceUpdate each take
        // GEOFENCE_OPERATIONS_SYNC.
        if (statusCode != CommonStatusCodes.SUCCESS) {

            Logger.e(TAG, "Removing all geofences failed");
            //If removing the geofence failed.
            disconnectClient();
        } else {

            //If removing the geofences was successful.
            Logger.v(TAG, "onRemoveGeofencesByPendingIntentResult: event received. removing all geofences succeeded");
            performGeofenceUpdate();
        }
    }

    /**
     * On disconnected
     */
    public void onDisconnected() {

        Logger.v(TAG, "onDisconnected: event received.");

    }

    /**
     * Disconnect the Google Play services client
     */
    protected void disconnectGoogleApiClient() {
        try {
            // getDeclaredMethod looks only at the client's runtime class. A lookup or invoke
            // failure is logged and swallowed, leaving the client as it was.
            googleApiClient.getClass().getDeclaredMethod("disconnect").invoke(googleApiClient);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to connect", e);
        }
    }

    /**
     * Connect to Google Play Services client
     */
    protected void connectGoogleApiClient() {
        try {
            googleApiClient.getClass().getDeclaredMethod("connect").invoke(googleApiClient);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to connect", e);
        }
    }

    private void setResultCallback(PendingResult<Status> result, ResultCallback<Status> callback) {
        try {
            // If the lookup or invoke fails, the error is only logged and no result callback will
            // run for this request.
            Method resultCall = result.getClass().getMethod("setResultCallback", ResultCallback.class);
            resultCall.invoke(result, callback);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to set callback", e);
        }
    }

    /**
     * Reloads from preferences rather than taking the caller's copy. Callers must save their own
     * changes first.
     */
    private void setInactiveState() {
        final LocationPreferences.LocationsState currentLocationsState =
                LocationPreferences.getCurrentLocationsState(context);
        currentLocationsState.setIsTaskActive(false); //indicate that there is no active task anymore.
        LocationPreferences.setCurrentLocationsState(context, currentLocationsState); //save current geofences state data.
    }
}
