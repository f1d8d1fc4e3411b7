// Stands in for the push SDK class com.ibm.mce.sdk.registration.DeliveryChannel: a push channel and the SDK's feedback broadcasts.
package com.ibm.mce.sdk.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.util.MceProperties;

import java.util.Date;

/**
 * A push delivery channel (GCM), and the SDK's broadcasts to the app's MceBroadcastReceivers.
 */
public abstract class DeliveryChannel {

	private static final String TAG = "DeliveryChannel";

	public abstract String getChannelType();

	/** The channel's usable registration id, or "" when there is none. */
	public abstract String getRegistrationIdInternal(Context context);

	public abstract boolean isReRegigistrationNeeded(Context context);

	public abstract boolean isEnabledInMCEProperties(MceProperties properties);

	public abstract void initializeChannel(Context context, MceProperties properties);

	/** Takes changed settings; true when the channel must register again. */
	public abstract boolean handleUpdatedConfig(MceProperties properties, Context context);

	public abstract boolean reRegister(Context context);

	public abstract boolean register(Context context);

	public abstract String getAppKey(MceProperties properties);

	/**
	 * Keeps the id the channel registered with and tells the receivers. Registering the device
	 * with the SDK's service would follow; that service cannot be reached, so the user and
	 * channel ids stay unset.
	 */
	public static void handleOnRegisterationEvent(Context context, String registrationId, boolean updated) {
		RegistrationClientImpl registrationClient = (RegistrationClientImpl) MceSdk.getRegistrationClient();
		registrationClient.storeRegistrationId(context, registrationId, com.ibm.mce.sdk.gcm.Gcm.getAppVersion(context));
		broadcastFeedback(context, Constants.Feedback.BroadcastAction.DELIVERY_CHANNEL_REGISTERED, null, null);
		Logger.i(TAG, "Channel registration id kept" + (updated ? " (updated)" : "") + "; the SDK service is not available, so the device stays unregistered");
	}

	/**
	 * Broadcasts feedback to this app's MceBroadcastReceivers. A null time means now.
	 */
	public static void broadcastFeedback(Context context, Constants.Feedback.BroadcastAction action, Bundle extras, Date time) {
		Intent intent = new Intent(Constants.Feedback.ACTION);
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra(Constants.Feedback.BROADCAST_ACTION_KEY, action.name());
		intent.putExtra(Constants.Feedback.TIME_KEY, (time != null ? time : new Date()).getTime());
		context.sendBroadcast(intent);
	}
}
