// Stands in for the push SDK class com.ibm.mce.sdk.api.registration.RegistrationDetails: the ids the service gave this device.
package com.ibm.mce.sdk.api.registration;

/**
 * The user and channel ids; both null until the service has registered the device.
 */
public class RegistrationDetails {

	private final String userId;
	private final String channelId;

	public RegistrationDetails(String userId, String channelId) {
		this.userId = userId;
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public String getChannelId() {
		return channelId;
	}
}
