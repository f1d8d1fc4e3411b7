package com.ibm.events.android.rg.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.ui.BlogActivity;
import com.ibm.events.android.rg.ui.DrawsActivity;
import com.ibm.events.android.rg.ui.NewsActivity;
import com.ibm.events.android.rg.ui.PlayerActivity;
import com.ibm.events.android.rg.ui.PlayerDetailActivity;
import com.ibm.events.android.rg.ui.RadioActivity;
import com.ibm.events.android.rg.ui.ScheduleActivity;
import com.ibm.events.android.rg.ui.ScoresActivity;
import com.ibm.events.android.rg.util.NotificationInvokedIntent;

import java.util.HashMap;

/**
 * Static helper class which matches push notification actions to activities.
 * Call getAction and pass the host (which represents the 'action') and it will
 * return an intent with the correct target and all required data. Use
 * startActivity with the intent as the parameter.
 */
public class PushNotificationActionHelper {
    public static final String TAG = PushNotificationActionHelper.class.getSimpleName();

    public final static String PUSH_NOTIFICATION_ORIGIN = "push_origin";
    public final static String PUSH_NOTIFICATION_ORIGIN_VALUE = "push_notification";

    /**
     * Map containing all push notification actions that the app should be able
     * to handle. Actions mapped to null open an external link; actions not in
     * the map are not executed.
     */
    private static HashMap<String, Class> actionMap;
    static {
        actionMap = new HashMap<String, Class>();
        actionMap.put("draws", DrawsActivity.class);
        actionMap.put("radio", RadioActivity.class);
        actionMap.put("schedule", ScheduleActivity.class);
        actionMap.put("scores", ScoresActivity.class);
        actionMap.put("players", PlayerActivity.class);
        // players/<player-id> -> Player detail activity
        actionMap.put("players/", PlayerDetailActivity.class);
        // news/<news-id>
        actionMap.put("news", NewsActivity.class);
        actionMap.put("news/", NewsActivity.class);
        actionMap.put("blog", BlogActivity.class);
        // shop -> opens the shop url externally (intent with action VIEW)
        actionMap.put("shop", null);
        // tickets -> opens the tickets url externally
        actionMap.put("tickets", null);
    }

    /**
     * Takes the URI from the push notification and returns an intent with all
     * the required data and flags to execute the action.
     * 
     * @param uri
     *            Contains all the information required to direct the user in
     *            the app as to where the notification links to.
     * @param context
     * @return Returns a valid intent for the action in the uri that can be used
     *         with startActivity, or null if the action doesn't exist.
     */
    public static NotificationInvokedIntent getAction(Context context, Uri uri) {
        Utils.log(TAG, "uri=" + uri);

        NotificationInvokedIntent mActionIntent = new NotificationInvokedIntent();
        
        // The key is the URI host, plus "/" when the URI has any path segment. For example, host
        // "players" with path "/42" gives "players/", and host "news" with path "/7" gives
        // "news/". So "shop" and "tickets" match only without a path.
        String mActionKey = uri.getHost();
        if (uri.getLastPathSegment() != null) {
            mActionKey += "/";
            String mTargetId = uri.getLastPathSegment();
            // The news detail gets the segment as its "id" extra and the origin marker; the player
            // detail gets it as its player id.
            if (mActionKey.equals("news/")) {                
                mActionIntent.putExtra("id", mTargetId);
                mActionIntent.putExtra(PUSH_NOTIFICATION_ORIGIN, PUSH_NOTIFICATION_ORIGIN_VALUE);                
            } else if (mActionKey.equals("players/")) {
                mActionIntent.putExtra(PlayerDetailActivity.EXTRA_PLAYERID, mTargetId);
            }
        }
        Utils.log(TAG, "mActionKey=" + mActionKey);

        //if action is not implemented, return null
        if (!actionMap.containsKey(mActionKey)) {
            Utils.log(TAG, "mActionKey is not found in map, returning null");
            mActionIntent = null;
        } else if (mActionKey.equals("shop")) {
            //Shop opens an external link (intent with action VIEW)
            mActionIntent.setAction(Intent.ACTION_VIEW);
            // The shop link comes from the "url_shop" setting rather than from the notification.
            // Tickets use "url_tickets" the same way.
            String url = CoreSettings.getInstance().getSetting("url_shop");
            mActionIntent.setData(Uri.parse(url));
        } else if (mActionKey.equals("tickets")) {
            //Tickets opens an external link
            mActionIntent.setAction(Intent.ACTION_VIEW);
            String url = CoreSettings.getInstance().getSetting("url_tickets");
            mActionIntent.setData(Uri.parse(url));
        } else {
            //Log the target class name and set it on the intent
            String className = actionMap.get(mActionKey).getName();
            Utils.log(TAG, className);
            mActionIntent.setClass(context, actionMap.get(mActionKey));
        }
        return mActionIntent;
    }

}
