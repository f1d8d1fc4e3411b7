// Stands in for the push SDK interface com.ibm.mce.sdk.api.notification.NotificationsClient: access to notification settings.
package com.ibm.mce.sdk.api.notification;

/**
 * Gives the notification settings.
 */
public interface NotificationsClient {

	NotificationsPreference getNotificationsPreference();
}
