/*
 * Receives MCE SDK broadcasts and hands each one with a non-null action to EventBroadcastUtil,
 * which calls back into the matching method below. Only the registration and location-event
 * callbacks do real work. The two registration callbacks log the user and channel ids and then
 * tell the shared PushNotificationHelper singleton. A location event becomes a local notification
 * through that same helper. Every other callback only logs its name.
 */
package com.ibm.events.android.core_push;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.ibm.mce.sdk.api.MceBroadcastReceiver;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.attribute.AttributesOperation;
import com.ibm.mce.sdk.api.broadcast.EventBroadcastHandler;
import com.ibm.mce.sdk.api.broadcast.EventBroadcastUtil;
import com.ibm.mce.sdk.api.event.Event;
import com.ibm.mce.sdk.api.notification.NotificationDetails;
import com.ibm.mce.sdk.location.MceLocation;
import com.ibm.mce.sdk.util.Logger;

import java.util.Date;
import java.util.List;

public class AppMceBroadcastReceiver extends MceBroadcastReceiver {
	private static final String TAG = AppMceBroadcastReceiver.class.getSimpleName();


	@Override
	public void onSdkRegistered(Context context) {
		Log.d(TAG, "onSdkRegistered");
		// The registration details are fetched twice here, once for each id, so the two values
		// come from separate calls.
		Log.d(TAG, "Push notifications initialised: UserId: " + MceSdk.getRegistrationClient().getRegistrationDetails(context).getUserId() + " ChannelId: " + MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId());
		// PushNotificationHelper.onRegistration does nothing by default, so this call only has an
		// effect when the singleton is a subclass that overrides it.
		PushNotificationHelper.getInstance().onRegistration(context);
	}

	@Override
	public void onDeliveryChannelRegistered(Context context) {
		Log.d(TAG, "onDeliveryChannelRegistered");
	}

	@Override
	public void onSdkRegistrationChanged(Context context) {
		Log.d(TAG, "onSdkRegistrationChanged");
		Log.d(TAG, "Push notifications initialised: UserId: " + MceSdk.getRegistrationClient().getRegistrationDetails(context).getUserId() + " ChannelId: " + MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId());
		PushNotificationHelper.getInstance().onRegistration(context);
	}

	@Override
	public void onMessage(Context context, NotificationDetails notificationDetails, Bundle extras) {
		Log.d(TAG, "onMessage");
	}

	@Override
	public void onC2dmError(Context context, String error) {
		Log.d(TAG, "onC2dmError");
	}

	@Override
	public void onSessionStart(Context context, Date startTime) {
		Log.d(TAG, "onSessionStart");
	}

	@Override
	public void onSessionEnd(Context context, Date endTime, long sessionDuration) {
		Log.d(TAG, "onSessionEnd");
	}

	@Override
	public void onNotificationAction(Context context, Date notificationDeliveryTime, String notificationId, String messageIdentifier, String buttonId) {
		Log.d(TAG, "onNotificationAction");
	}

	@Override
	public void onAttributesOperation(Context context, AttributesOperation attributeOperation) {
		Log.d(TAG, "onAttributesOperation");
	}

	@Override
	public void onEventsSend(Context context, List<Event> events) {
		Log.d(TAG, "onEventsSend");
	}

	@Override
	public void onIllegalNotification(Context context, Intent intent) {
		Log.d(TAG, "onIllegalNotification");
	}

	@Override
	public void onNonMceBroadcast(Context context, Intent intent) {
		Log.d(TAG, "onNonMceBroadcast");
	}

	@Override
	public void onLocationEvent(Context context, MceLocation mceLocation, EventBroadcastHandler.LocationType locationType, EventBroadcastHandler.LocationEventType locationEventType) {

		Log.d(TAG, "Location event:  " + locationType.name() + " " + locationEventType.name() + " id = " + mceLocation.getId());
		// The title is the two enum names, for example "X Y", the text is the location id, and the
		// type name becomes the action, whose hashCode is later used as the PendingIntent request
		// code.
		PushNotificationHelper.getInstance().showNotification(context, locationType.name() + " " + locationEventType.name(),
				mceLocation.getId(), locationType.name());

	}

	@Override
	public void onLocationUpdate(Context context, Location location) {
		Log.d(TAG, "onLocationUpdate");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or an intent with no action is never dispatched, only logged.
		if (intent != null && intent.getAction() != null) {
			try {

				EventBroadcastUtil.handleBroadcast(context, intent, this);

			} catch (Throwable t) {
				// Catching Throwable keeps an exception thrown from any callback from leaving
				// onReceive, where it would crash the app process.
				Logger.e(TAG, "Unexpected error", t);
			}
		} else {
			Log.d(TAG, "onReceive");
		}
	}


}
