package com.ibm.events.android.core_push;

import android.net.Uri;

import com.ibm.mce.sdk.api.notification.MceNotificationAction;

import java.util.Map;

/**
 * The action of a "deeplink" push notification, registered by PushNotificationHelper. The link to
 * open is the "value" entry of the notification's payload; an app's subclass opens its screen in
 * handleAction.
 */
public abstract class DeeplinkNotificationAction implements MceNotificationAction {

	/**
	 * Payload key of the deep link.
	 */
	public static final String KEY_DEEPLINK = "value";

	/**
	 * Get the deep link of a notification payload
	 * @return the link, or null when the payload has none
	 */
	public static Uri getDeeplink(Map<String, String> payload) {
		String deeplink = payload == null ? null : payload.get(KEY_DEEPLINK);
		return deeplink == null || deeplink.length() == 0 ? null : Uri.parse(deeplink);
	}
}
