/*
 * Runs when the push SDK passes a tapped deep-link notification to this action. The link is read
 * from the payload with getDeeplink, turned into an intent by PushNotificationActionHelper and
 * started from the given context.
 */
package com.ibm.events.android.rg.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.core_push.DeeplinkNotificationAction;
import com.ibm.events.android.rg.base.PushNotificationActionHelper;

import java.util.Map;

/**
 * Opens the screen a tapped deep-link notification points to, through
 * PushNotificationActionHelper. A link the app does not know opens nothing.
 */
public class AppDeeplinkNotificationAction extends DeeplinkNotificationAction {

    private static final String TAG = AppDeeplinkNotificationAction.class.getSimpleName();

    @Override
    public void handleAction(Context context, String type, String name, String attribution, String mailingId, Map<String, String> payload, boolean fromNotification) {
        Uri deeplink = getDeeplink(payload);
        Utils.log(TAG, "handleAction type=" + type + " deeplink=" + deeplink);
        // A null payload, or a missing or empty "value" entry, ends here, so the helper is never
        // given a null Uri.
        if (deeplink == null) {
            return;
        }
        Intent intent = PushNotificationActionHelper.getAction(context, deeplink);
        // The helper may return no intent; in that case nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
