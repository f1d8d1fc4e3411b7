// Stands in for the push SDK class com.ibm.mce.sdk.registration.RegistrationClientImpl: the device's registration kept in the SDK's preferences.
package com.ibm.mce.sdk.registration;

import android.content.Context;
import android.os.Bundle;

import com.ibm.mce.sdk.Preferences;
import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.api.registration.RegistrationClient;
import com.ibm.mce.sdk.api.registration.RegistrationDetails;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.util.MceProperties;

import java.util.concurrent.Executor;

/**
 * Keeps the keys and ids of the registration, and registers the delivery channel on its executor.
 */
public class RegistrationClientImpl implements RegistrationClient {

	private static final String TAG = "RegistrationClientImpl";
	private static final String USER_ID = "userId";
	private static final String CHANNEL_ID = "channelId";
	private static final String SENDER_ID = "senderId";
	private static final String APP_KEY = "appKey";
	private static final String SDK_VERSION = "registeredSdkVersion";
	private static final String REGISTRATION_ID = "registrationId";
	private static final String APP_VERSION = "registeredAppVersion";

	private final Executor executor;

	public RegistrationClientImpl(Executor executor) {
		this.executor = executor;
	}

	@Override
	public RegistrationDetails getRegistrationDetails(Context context) {
		return new RegistrationDetails(Preferences.getString(context, USER_ID, null), Preferences.getString(context, CHANNEL_ID, null));
	}

	@Override
	public String getSenderId(Context context) {
		return Preferences.getString(context, SENDER_ID, null);
	}

	public void setSenderId(Context context, String senderId) {
		Preferences.setString(context, SENDER_ID, senderId);
	}

	@Override
	public String getAppKey(Context context) {
		return Preferences.getString(context, APP_KEY, null);
	}

	public void setAppKey(Context context, String appKey) {
		Preferences.setString(context, APP_KEY, appKey);
	}

	public void setRegisteredSdkVer(Context context, String version) {
		Preferences.setString(context, SDK_VERSION, version);
	}

	/** The channel's registration id, or "" when none was kept. */
	public String getStoredRegistrationId(Context context) {
		return Preferences.getString(context, REGISTRATION_ID, "");
	}

	/** The app versionCode the registration id was kept with. */
	public int getApplicationVersionNumber(Context context) {
		return Preferences.getInt(context, APP_VERSION, Integer.MIN_VALUE);
	}

	void storeRegistrationId(Context context, String registrationId, int appVersion) {
		Preferences.setString(context, REGISTRATION_ID, registrationId);
		Preferences.setInt(context, APP_VERSION, appVersion);
	}

	/**
	 * On the executor: sets up the channel from the properties and registers it when its
	 * settings changed or it has no usable registration id.
	 */
	public void start(final Context context, final MceProperties properties, final DeliveryChannel channel) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!channel.isEnabledInMCEProperties(properties)) {
						Logger.d(TAG, channel.getChannelType() + " is not enabled");
						return;
					}
					channel.initializeChannel(context, properties);
					if (channel.handleUpdatedConfig(properties, context)) {
						channel.register(context);
					} else if (channel.isReRegigistrationNeeded(context)) {
						channel.reRegister(context);
					}
				} catch (Throwable t) {
					Logger.e(TAG, "Channel registration failed", t);
				}
			}
		});
	}

	/**
	 * Where the service's answer to a registration lands: keeps the user and channel ids and
	 * tells the receivers. The service cannot be reached from this build, so only a caller
	 * playing its part gets here.
	 */
	public void onServerRegistration(Context context, String userId, String channelId) {
		Preferences.setString(context, USER_ID, userId);
		Preferences.setString(context, CHANNEL_ID, channelId);
		DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SDK_REGISTERED, new Bundle(), null);
	}
}
