// Stands in for the push SDK interface com.ibm.mce.sdk.api.broadcast.EventBroadcastHandler: the callbacks of the SDK's feedback.
package com.ibm.mce.sdk.api.broadcast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.ibm.mce.sdk.api.attribute.AttributesOperation;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.api.notification.NotificationDetails;
import com.ibm.mce.sdk.location.MceLocation;

import java.util.Date;
import java.util.List;

/**
 * Callbacks for each kind of SDK feedback.
 */
public interface EventBroadcastHandler {

	/** The kind of location of a location event. */
	enum LocationType { GEOFENCE, IBEACON }

	/** The transition of a location event. */
	enum LocationEventType { ENTER, EXIT, DWELL }

	void onSdkRegistered(Context context);

	void onDeliveryChannelRegistered(Context context);

	void onSdkRegistrationChanged(Context context);

	void onMessage(Context context, NotificationDetails notificationDetails, Bundle extras);

	void onC2dmError(Context context, String error);

	void onSessionStart(Context context, Date startTime);

	void onSessionEnd(Context context, Date endTime, long sessionDuration);

	void onNotificationAction(Context context, Date notificationDeliveryTime, String notificationId, String messageIdentifier, String buttonId);

	void onAttributesOperation(Context context, AttributesOperation attributeOperation);

	void onEventsSend(Context context, List<Event> events);

	void onIllegalNotification(Context context, Intent intent);

	void onNonMceBroadcast(Context context, Intent intent);

	void onLocationEvent(Context context, MceLocation mceLocation, LocationType locationType, LocationEventType locationEventType);

	void onLocationUpdate(Context context, Location location);
}
