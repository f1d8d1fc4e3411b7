// Stands in for the push SDK class com.ibm.mce.sdk.notification.NotificationsClientImpl: gives the notification settings.
package com.ibm.mce.sdk.notification;

import com.ibm.mce.sdk.api.notification.NotificationsClient;
import com.ibm.mce.sdk.api.notification.NotificationsPreference;

/**
 * Gives the one NotificationsPreference.
 */
public class NotificationsClientImpl implements NotificationsClient {

	private final NotificationsPreference preference = new NotificationsPreference();

	@Override
	public NotificationsPreference getNotificationsPreference() {
		return preference;
	}
}
