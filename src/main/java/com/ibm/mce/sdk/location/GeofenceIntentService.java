package com.ibm.mce.sdk.location;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.registration.DeliveryChannel;
import com.ibm.mce.sdk.util.Logger;

import java.util.List;

import org.json.JSONException;

/**
 * Listens for geofence transition changes.
 * 
 * This Service receives geofence transition events from Location Services in the Intent it receives
 * in the onHandleIntent method. This class looks at the type of geofence transition (enter, exit or dwell),
 * sends a location event for each triggering geofence through LocationEventsIntentService
 * and broadcasts the event locally.
 */
public class GeofenceIntentService extends IntentService {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright Example Vendor Inc. 2016, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final String TAG = "@Location.@Geofence.@IntentService";

	public GeofenceIntentService() {
		// The name is used for the IntentService worker thread.
		super("GeofenceIntentService");
	}
	
	/**
	 * Formats the triggering request ids for logging, e.g. ids a and b give "{a, b}". A null or
	 * empty list gives "{}".
	 */
	private String createGeofencesRegionIdListString(List<Geofence> transitionGeofences) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("{");
		if (null != transitionGeofences && !transitionGeofences.isEmpty()) {
			strBuilder.append(transitionGeofences.get(0).getRequestId());
			for(int i=1; i<transitionGeofences.size(); i++) {
				strBuilder.append(", ");
				strBuilder.append(transitionGeofences.get(i).getRequestId());
			}
		}
		strBuilder.append("}");
		return strBuilder.toString();
	}
	
	/**
	 * Handle {@link Intent}s delivered by Location Services that has information about the transition
	 * that occurred.
	 * <p> For enter, exit and dwell transitions, a location event is sent and a feedback broadcast
	 * is made for each triggering geofence on a background thread. Other transition types are ignored.
	 * @param intent Contains the geofencing event.
	 * 
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.d(TAG, "onHandleIntent: event received.");

		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

		// On an error, only the code is logged and no location event or broadcast is made.
		if (geofencingEvent.hasError()) {
			Logger.e(TAG, "Location Services error: "+Integer.toString(geofencingEvent.getErrorCode()));
		} else {
			// Get the transition type.
			final int transitionType = geofencingEvent.getGeofenceTransition();
			Logger.v(TAG, "onHandleIntent: receive transition type: "+transitionType);
			
			if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ||
				transitionType == Geofence.GEOFENCE_TRANSITION_EXIT  ||
				transitionType == Geofence.GEOFENCE_TRANSITION_DWELL) {
				// Test that the reported transition was of interest.

				// Get the geofences that were triggered. A single event can trigger
				// multiple geofences.
				final List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
				Logger.v(TAG, "onHandleIntent: received geofences: "+createGeofencesRegionIdListString(triggeringGeofences));
				// Test that at least 1 geofence was triggered
				if (null != triggeringGeofences && !triggeringGeofences.isEmpty()) {
					// Events and broadcasts run on a separate thread, so onHandleIntent returns
					// before they are sent. Every call inside uses the application context.
					// transitionType and triggeringGeofences are final so the Runnable can capture
					// them.
					new Thread(new Runnable() {
						@Override
						public void run() {
							for(Geofence geofence:triggeringGeofences) {
								if(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
									
									// The location event is sent before the stored location is
									// looked up. It therefore goes out even if the lookup or the
									// JSON conversion fails.
									LocationEventsIntentService.sendLocationEvent(getApplicationContext(), "geofence", geofence.getRequestId(), "enter");
									
									MceGeofence mceGeofence;
									try {
										// A stored location for this request id is assumed to be
										// an MceGeofence. An unknown id gives null and falls back
										// to the placeholder below.
										mceGeofence = (MceGeofence) LocationManager.getLocation(getApplicationContext(), geofence.getRequestId());
										if (null == mceGeofence) {
											// create a mock MceGeofence with empty location and radius
											mceGeofence = new MceGeofence(geofence.getRequestId(), 0, 0, -1, -1);
										}
										Bundle extrasMap = new Bundle();
										// Receivers read the geofence as a JSON string under this
										// key.
										extrasMap.putString("com.ibm.mce.sdk.GEOFENCE", MceLocationJson.locationToJSON(mceGeofence).toString());
									    DeliveryChannel.broadcastFeedback(getApplicationContext(), Constants.Feedback.BroadcastAction.GEOFENCE_ENTRY, extrasMap, null);
									} catch (JSONException e) {
										//Do-nothing
									}
								} else if(transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
								     
									// Same steps as entry, with "exit" and the GEOFENCE_EXIT
									// broadcast.
									LocationEventsIntentService.sendLocationEvent(getApplicationContext(), "geofence", geofence.getRequestId(), "exit");
								
									MceGeofence mceGeofence;
									try {
										mceGeofence = (MceGeofence) LocationManager.getLocation(getApplicationContext(), geofence.getRequestId());
										if (null == mceGeofence) {
											// create a mock MceGeofence with empty location and radius
											mceGeofence = new MceGeofence(geofence.getRequestId(), 0, 0, -1, -1);
										}
										Bundle extrasMap = new Bundle();
										extrasMap.putString("com.ibm.mce.sdk.GEOFENCE", MceLocationJson.locationToJSON(mceGeofence).toString());
										DeliveryChannel.broadcastFeedback(getApplicationContext(), Constants.Feedback.BroadcastAction.GEOFENCE_EXIT,  extrasMap, null);
									} catch (JSONException e) {
										//Do-nothing
									}
								} else if(transitionType == Geofence.GEOFENCE_TRANSITION_DWELL) {
								     
									// Same steps as entry, with "dwell" and the GEOFENCE_DWELL
									// broadcast.
									LocationEventsIntentService.sendLocationEvent(getApplicationContext(), "geofence", geofence.getRequestId(), "dwell");
								
									MceGeofence mceGeofence;
									try {
										mceGeofence = (MceGeofence) LocationManager.getLocation(getApplicationContext(), geofence.getRequestId());
										if (null == mceGeofence) {
											// create a mock MceGeofence with empty location and radius
											mceGeofence = new MceGeofence(geofence.getRequestId(), 0, 0, -1, -1);
										}
										Bundle extrasMap = new Bundle();
										extrasMap.putString("com.ibm.mce.sdk.GEOFENCE", MceLocationJson.locationToJSON(mceGeofence).toString());
										DeliveryChannel.broadcastFeedback(getApplicationContext(), Constants.Feedback.BroadcastAction.GEOFENCE_DWELL,  extrasMap, null);
									} catch (JSONException e) {
										//Do-nothing
									}
								}
							}
						}
					}).start();
				}
			} else {
				Logger.v(TAG, "onHandleIntent: unhandled transition type: "+transitionType);
			}
		}
    }
}
