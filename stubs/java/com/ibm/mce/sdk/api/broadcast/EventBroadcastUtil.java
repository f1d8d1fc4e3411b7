// Stands in for the push SDK class com.ibm.mce.sdk.api.broadcast.EventBroadcastUtil: turns a feedback broadcast into its callback.
package com.ibm.mce.sdk.api.broadcast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.events.EventJson;
import com.ibm.mce.sdk.location.MceLocationJson;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a broadcast that DeliveryChannel.broadcastFeedback sent and calls the matching callback.
 */
public class EventBroadcastUtil {

	/** The extra with the session duration in milliseconds. */
	public static final String DURATION_KEY = "com.ibm.mce.sdk.DURATION";
	/** The extra with the location of a location update. */
	public static final String LOCATION_KEY = "com.ibm.mce.sdk.LOCATION";

	public static void handleBroadcast(Context context, Intent intent, EventBroadcastHandler handler) throws Exception {
		String name = intent.getStringExtra(Constants.Feedback.BROADCAST_ACTION_KEY);
		if (!Constants.Feedback.ACTION.equals(intent.getAction()) || name == null) {
			handler.onNonMceBroadcast(context, intent);
			return;
		}
		Bundle extras = intent.getExtras();
		Date time = new Date(intent.getLongExtra(Constants.Feedback.TIME_KEY, System.currentTimeMillis()));
		switch (Constants.Feedback.BroadcastAction.valueOf(name)) {
			case SDK_REGISTERED:
				handler.onSdkRegistered(context);
				break;
			case DELIVERY_CHANNEL_REGISTERED:
				handler.onDeliveryChannelRegistered(context);
				break;
			case SESSION_START:
				handler.onSessionStart(context, time);
				break;
			case SESSION_END:
				handler.onSessionEnd(context, time, intent.getLongExtra(DURATION_KEY, 0));
				break;
			case SEND_EVENTS:
				handler.onEventsSend(context, EventJson.fromJSONArray(new JSONArray(extras.getString("com.ibm.mce.sdk.EVENTS"))));
				break;
			case GEOFENCE_ENTRY:
				handler.onLocationEvent(context, geofence(extras), EventBroadcastHandler.LocationType.GEOFENCE, EventBroadcastHandler.LocationEventType.ENTER);
				break;
			case GEOFENCE_EXIT:
				handler.onLocationEvent(context, geofence(extras), EventBroadcastHandler.LocationType.GEOFENCE, EventBroadcastHandler.LocationEventType.EXIT);
				break;
			case GEOFENCE_DWELL:
				handler.onLocationEvent(context, geofence(extras), EventBroadcastHandler.LocationType.GEOFENCE, EventBroadcastHandler.LocationEventType.DWELL);
				break;
			case LOCATION_UPDATE:
				handler.onLocationUpdate(context, (Location) intent.getParcelableExtra(LOCATION_KEY));
				break;
		}
	}

	private static com.ibm.mce.sdk.location.MceLocation geofence(Bundle extras) throws Exception {
		return MceLocationJson.locationFromJSON(new JSONObject(extras.getString("com.ibm.mce.sdk.GEOFENCE")));
	}
}
