// Stands in for the push SDK's notification settings (com.ibm.mce.sdk.api.notification): the icon of push notifications.
package com.ibm.mce.sdk.api.notification;

import android.content.Context;

import com.ibm.mce.sdk.Preferences;

/**
 * Keeps the icon the SDK shows push notifications with.
 */
public class NotificationsPreference {

	private static final String ICON = "notificationIcon";

	public void setIcon(Context context, int iconResource) {
		Preferences.setInt(context, ICON, iconResource);
	}
}
