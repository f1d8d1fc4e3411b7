/*
 * Connects the app to the shared push-notification base. A lazily created single instance supplies
 * app attributes, preference keys, the icon and the deep-link action, and forwards alert toggles
 * for general and favorite-player notifications. On registration it sends the attributes, the
 * general setting and the current favorite players as one comma-separated list. Later toggles make
 * the same calls only when the base reports the helper as initialised.
 */
package com.ibm.events.android.rg.push;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.core_push.DeeplinkNotificationAction;
import com.ibm.events.android.core_push.PushNotificationHelper;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.AppFavoriteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AppPushNotificationHelper extends PushNotificationHelper {

    public static final String TAG_VISIT = "2017visitor";
    public static final String TAG_QUEUE = "2017visitor";
    public static final String TAG_QUEUE_TRUE = "Yes";
    public static final String TAG_QUEUE_FALSE = "No";
    public static final String TAG_VISIT_TRUE = "Yes";
    public static final String TAG_VISIT_FALSE = "No";
    public static final String TAG_FIRST_VISIT = "2017firstvisit";
    public static final String TAG_FIRST_VISIT_TRUE = "Yes";
    public static final String TAG_FIRST_VISIT_FALSE = "No";
    public static final String TAG_VISIT_DATE = "2017visit_date";
    private static final String TAG = AppPushNotificationHelper.class.getSimpleName();
    private static final String TAG_VIDEO_SUFFIX = "_video";
    private static final String TAG_CREATE_MY_STORY = "CMS_Enabled";
    private static final String TAG_CREATE_MY_STORY_VALUE_TRUE = "Yes";
    private static final String TAG_CREATE_MY_STORY_VALUE_FALSE = "No";
    private static AppPushNotificationHelper instance;

    private AppPushNotificationHelper() {
    }

    /**
     * The instance is created on first request and reused afterwards; with the constructor
     * private, this is the only way to obtain one.
     */
    public static AppPushNotificationHelper getInstance() {
        if (instance == null) {
            instance = new AppPushNotificationHelper();
        }
        return instance;
    }

    @Override
    public void onRegistration(Context context) {
        super.onRegistration(context);
        setAppAttributes(context);
        setGeneralNotifications(context, isGeneralEnabled(context));
        setFavPlayerNotifications(context, isFavPlayerEnabled(context), getCommaSeparatedListString(AppFavoriteHelper.getFavoritePlayers(context)));
    }

    public static void addPlayerTag(Context context, String playerId) {
    }

    public static void removePlayerTag(Context context, String playerId) {
    }

    /**
     * Builds a fixed attribute map (OS release, app version, environment, event and year). It sets
     * the notification language to French when the device language is French, and to English for
     * any other language. Nothing is sent unless the base helper reports itself initialised.
     */
    public void setAppAttributes(final Context context) {
        if (isInitialised(context)) {
            HashMap<String, String> imcAppAttributes = new HashMap<>();
            imcAppAttributes.put("OSVersion", Build.VERSION.RELEASE);
            imcAppAttributes.put("AppVersion", "4.1");
            imcAppAttributes.put("BuildEnvironment", "prod");
            imcAppAttributes.put("Event", "Roland Garros");
            imcAppAttributes.put("EventYear","2017");
            if (Locale.getDefault().getLanguage().equals("fr")) {
                setLocaleLanguage(context, "fr");
            } else {
                setLocaleLanguage(context, "en");
            }
            setIMCAppAttributes(context, imcAppAttributes);
        }
    }

    /**
     * Skipped entirely when the base helper is not initialised; no pending state is kept for a
     * later call.
     */
    public void toggleEventAlerts(final Context context, boolean enabled) {
        if (isInitialised(context)) {
            setGeneralNotifications(context, enabled);
        }
    }

    /**
     * Only forwarded when favorites exist; having no favorites leaves the favorite-player
     * subscription unchanged.
     */
    public void toggleFavoritePlayerAlerts(final Context context, boolean enabled) {
        if (isInitialised(context)) {
            ArrayList<String> availableFavs = AppFavoriteHelper.getFavoritePlayers(context);
            if (availableFavs == null ||
                    availableFavs.isEmpty()) {
                Utils.log(TAG, "[toggleFavoritePlayerAlerts] no favs.");
            } else {
                setFavPlayerNotifications(context, enabled, getCommaSeparatedListString(availableFavs));
            }
        }
    }

    public static void toggleFavoriteVideoTags(final Context context, boolean enabled) {
    }

    public static void showPlayerAlertDialog(FragmentManager fragmentManager) {
    }

    @Override
    public String getLocationKey(Context context) {
        // Returns the string-resource key that the base helper uses for the location alert
        // preference.
        return context.getString(R.string.pref_alerts_location);
    }

    @Override
    public String getGeneralKey(Context context) {
        // Returns the string-resource key that the base helper uses for the general alert
        // preference.
        return context.getString(R.string.pref_alerts_general);
    }

    @Override
    public int getNotificationIcon(Context context) {
        return R.drawable.ic_launcher;
    }

    @Override
    public DeeplinkNotificationAction getActionClass() {
        // Returns a new action object on each call, for the base helper to handle notification
        // deep links.
        return new AppDeeplinkNotificationAction();
    }

    /**
     * Joins the items in list order, with a comma between them and none after the last; e.g.
     * ["a","b","c"] gives "a,b,c". A null or empty list gives an empty string.
     */
    public static String getCommaSeparatedListString(ArrayList<String> aList) {
        String commaSeparatedList = "";
        if (aList != null &&
                !aList.isEmpty()) {
            StringBuilder commaSeparatedListB = new StringBuilder();
            for (int x = 0; x < aList.size(); x++) {
                commaSeparatedListB.append(aList.get(x));
                if (x < aList.size() - 1) {
                    commaSeparatedListB.append(',');
                }
            }
            commaSeparatedList = commaSeparatedListB.toString();
        }
        return commaSeparatedList;
    }
}
