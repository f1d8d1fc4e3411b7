// Stands in for the push SDK's notification action interface (com.ibm.mce.sdk.api.notification): what a tapped notification action does.
package com.ibm.mce.sdk.api.notification;

import android.content.Context;

import java.util.Map;

/**
 * Runs a notification action of one type when it is tapped.
 */
public interface MceNotificationAction {

	void handleAction(Context context, String type, String name, String attribution, String mailingId, Map<String, String> payload, boolean fromNotification);
}
