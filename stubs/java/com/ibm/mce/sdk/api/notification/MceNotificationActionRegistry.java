// Stands in for the push SDK class com.ibm.mce.sdk.api.notification.MceNotificationActionRegistry: the actions by type.
package com.ibm.mce.sdk.api.notification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notification actions by their type name; a later registration replaces an earlier one.
 */
public class MceNotificationActionRegistry {

	private static final Map<String, MceNotificationAction> ACTIONS = new ConcurrentHashMap<String, MceNotificationAction>();

	public static void registerNotificationAction(String type, MceNotificationAction action) {
		ACTIONS.put(type, action);
	}

	/** The action registered for the type, or null. */
	public static MceNotificationAction getNotificationAction(String type) {
		return ACTIONS.get(type);
	}
}
