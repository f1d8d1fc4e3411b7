/*
 * Wraps the Adobe Mobile analytics and Audience Manager calls behind static state that every
 * caller shares. The enable flags gate the work, and init must run before any tracking so that the
 * app name prefix is set. changeActivityState and trackAction join that prefix with the given
 * parts and add any pending one-shot markers (launch, resume, alert open, session interval) to a
 * copy of the context map. They then send it to Analytics and, if enabled, to Audience Manager.
 * The flag setters only arm those markers, and the next tracking call consumes them.
 */
package com.ibm.events.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.AudienceManager;
import com.adobe.mobile.Config;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ibm.events.android.core.R;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsWrapper {

    /**
     * Gates init, initTV, both tracking methods, pause and resume; it stays false until
     * setAnalyticsEnabled is called, so it must be set before init.
     */
    private static boolean analyticsEnabled = false;
    /**
     * Gates the advertising ID setup in init and the extra Audience Manager signal that follows
     * each state or action that is sent.
     */
    private static boolean analyticsAudienceManagerEnabled = false;

    private static String LOG_TAG = "Analytics";
    private static boolean loggingEnabled = true;
    /**
     * Set only by init or initTV from a string resource; it is the first segment of every state
     * and action name.
     */
    private static String appName;

    /**
     * One-shot marker read only by changeActivityState; trackAction neither reads nor clears it.
     */
    private static boolean trackResume = false;
    /**
     * One-shot marker consumed by whichever tracking call runs first.
     */
    private static boolean trackLaunch = false;
    /**
     * When true, the next changeActivityState skips sending unless rotateOverride is set; that
     * call clears it either way.
     */
    private static boolean rotationChange = false;
    /**
     * Cleared only when a state is actually sent, so it survives skipped calls.
     */
    private static boolean rotateOverride = false;
    private static boolean trackAlertOpen = false;
    /**
     * Milliseconds spent in the background. A value above zero means it is still to be reported;
     * after reporting it is set to -1, and trackSessionForeground sets it again.
     */
    private static long sessionInterval = 0;

    /**
     * Base context that the no-map overloads use. One-shot keys go into a copy, so they never
     * build up in this map.
     */
    private static Map<String, Object> contextVariables = new HashMap<>();

    public static String CV_PLATFORM = "platform";
    public static String CV_ARTICLE = "content_article";
    public static String CV_GALLERY = "content_gallery";
    public static String CV_PHOTO = "content_photo";
    public static String CV_IMAGE = "content_image";
    public static String CV_VIDEO = "content_vod";
    public static String CV_HH = "content_hh";
    public static String CV_CONTENT_ALL = "content_all";
    public static String CV_RESUME = "app_resume";
    public static String CV_LAUNCH = "app_launch";
    public static String CV_PLAYER = "player_bio";
    public static String CV_FAVORITE_ADD = "favorite_add";
    public static String CV_FAVORITE_REMOVE = "favorite_remove";
    public static String CV_YEAR = "publish_year";
    public static String CV_SHARE = "share";
    public static String CV_TRACK = "track";
    public static String CV_LIVE_CHANNEL = "live_channel";
    public static String CV_CARD_LIKE = "card_like";
    public static String CV_ALERT = "alert";
    public static String CV_PLAYER_F = "women_bio";
    public static String CV_PLAYER_M = "men_bio";
    public static String CV_SESSION_INTERVAL = "session_interval";
    public static String CV_LEADER_BOARD_PANEL = "lb_panel";
    public static String CV_SCORE_CARD_PLAYER = "scorecard_player";
    public static String CV_SINGLE_SHOT_VIDEO = "content_ssv";

    public static String CV_PLATFORM_VALUE = "Android App";
    public static String CV_RESUME_VALUE = "resume";
    public static String CV_LAUNCH_VALUE = "launch";
    public static String CV_ALERT_OPEN_VALUE = "open";

    public static String CV_LANGUAGE_CODE = "language";

    public static String CV_AUDIENCE_MANAGER_KEY_STATE = "state";
    public static String CV_AUDIENCE_MANAGER_KEY_ACTION = "action";

    public static void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
        // Only enabling is logged; disabling is silent.
        if(loggingEnabled && analyticsEnabled) {
            Utils.log(LOG_TAG, "Analytics Enabled");
        }
    }

    public static void setAnalyticsAudienceManagerEnabled(boolean enabled) {
        analyticsAudienceManagerEnabled = enabled;
        if(loggingEnabled && analyticsAudienceManagerEnabled) {
            Utils.log(LOG_TAG, "Analytics Audience Manager Enabled");
        }
    }

    /**
     * The analytics part runs on the calling thread. The Audience Manager part runs on an
     * AsyncTask thread because the advertising ID lookup must not run on the main thread.
     */
    public static void init(GenericActivity activity, final Context context) {
        if(analyticsEnabled) {
            Config.setContext(context);
            contextVariables.put(CV_PLATFORM, CV_PLATFORM_VALUE);
            // The default locale string, e.g. "en_US", is fixed at init and is not refreshed if
            // the locale changes later.
            contextVariables.put(CV_LANGUAGE_CODE, Locale.getDefault().toString());
            // getMetricsAppName returns a string resource ID, which is resolved here.
            appName = activity.getString(activity.getMetricsAppName());
            if(loggingEnabled) {
                Utils.log(LOG_TAG, "Analytics Initialised: " + appName);
            }
        }
        if(analyticsAudienceManagerEnabled) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String dpid = CoreSettings.getInstance().getSetting("analytics_audience_manager_dpid");
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        // A null info object gives a null DPUUID, which is passed on as is.
                        final String id = adInfo != null ? adInfo.getId() : null;
                        AudienceManager.setDpidAndDpuuid(dpid, id);
                        if(loggingEnabled) {
                            Utils.log(LOG_TAG, "Analytics Audience Manager Initialised: DPID: " + dpid + " DPUUID: " + id);
                        }
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                        if(loggingEnabled) {
                            Utils.log(LOG_TAG, "Error initialising Analytics Audience Manager");
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike init, this sets no language variable and does no Audience Manager setup.
     */
    public static void initTV(TVActivity activity, Context context) {
        if(analyticsEnabled) {
            Config.setContext(context);
            contextVariables.put(CV_PLATFORM, CV_PLATFORM_VALUE);
            appName = activity.getString(activity.getMetricsAppName());
            if(loggingEnabled) {
                Utils.log(LOG_TAG, "Analytics Initialised: " + appName);
            }
        }
    }

    public static void changeActivityState(String... states) {
        changeActivityState(getContextVariables(), states);
    }

    /**
     * Example: appName "MyApp" and states "news", "article" give "MyApp:news:article". Each marker
     * below copies the map before adding its key, so the caller's map is never changed.
     */
    public static void changeActivityState(Map<String, Object> context, String... states) {
        if(analyticsEnabled) {
            String stateString = appName;
            for (final String state : states) {
                stateString += ":" + state;
            }

            if(trackAlertOpen) {
                context = new HashMap<>(context);
                context.put(CV_ALERT, CV_ALERT_OPEN_VALUE);
                trackAlertOpen = false;
            }

            if (trackResume) {
                context = new HashMap<>(context);
                context.put(CV_RESUME, CV_RESUME_VALUE);
                trackResume = false;
            }

            if(sessionInterval > 0) {
                context = new HashMap<>(context);
                // Converts milliseconds to rounded minutes. Example: 150000 ms is 150 s, which is
                // 2.5 min; Math.round gives 3, sent as "3".
                context.put(CV_SESSION_INTERVAL, Integer.toString(Math.round((sessionInterval / 1000f) / 60)));
                sessionInterval = -1;
            }

            if(trackLaunch) {
                context = new HashMap<>(context);
                context.put(CV_LAUNCH, CV_LAUNCH_VALUE);
                trackLaunch = false;
            }

            // The one-shot markers above have already been consumed even when a rotation causes
            // this send to be skipped.
            if (!rotationChange || rotateOverride) {
                Analytics.trackState(stateString, context);
                if(loggingEnabled) {
                    Utils.log(LOG_TAG, "Analytics State: " + stateString + "\tContext Variables: " + context.toString());
                }
                if(analyticsAudienceManagerEnabled) {
                    // A separate map carries the state key to Audience Manager, so it is not added
                    // to the context that Analytics received.
                    HashMap aamTraits = new HashMap();
                    aamTraits.putAll(context);
                    aamTraits.put(CV_AUDIENCE_MANAGER_KEY_STATE, stateString);
                    AudienceManager.signalWithData(aamTraits, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
                        @Override
                        public void call(Map<String, Object> item) {
                            if(loggingEnabled) {
                                Utils.log(LOG_TAG, "Analytics Audience Manager: \t Callback Result:" + item.toString());
                            }
                        }
                    });
                    if(loggingEnabled) {
                        Utils.log(LOG_TAG,"Analytics Audience Manager. \tAAM Traits: " + aamTraits.toString());
                    }
                }
                rotateOverride = false;
            }
            // Cleared on every call while analytics is enabled, so only one state call is
            // suppressed per rotation.
            rotationChange = false;
        }
    }

    public static void trackAction(String... actions) {
        trackAction(getContextVariables(), actions);
    }

    /**
     * Unlike changeActivityState, this never adds the resume or session interval markers and
     * ignores the rotation check; only the alert-open and launch markers are consumed here.
     */
    public static void trackAction(Map<String, Object> context, String... actions) {
        if(analyticsEnabled) {
            String actionString = appName;
            for (final String action : actions) {
                actionString += ":" + action;
            }

            if (trackAlertOpen) {
                context = new HashMap<>(context);
                context.put(CV_ALERT, CV_ALERT_OPEN_VALUE);
                trackAlertOpen = false;
            }

            if (trackLaunch) {
                context = new HashMap<>(context);
                context.put(CV_LAUNCH, CV_LAUNCH_VALUE);
                trackLaunch = false;
            }

            Analytics.trackAction(actionString, context);
            if(loggingEnabled) {
                Utils.log(LOG_TAG, "Analytics Action: " + actionString + "\tContext Variables: " + context.toString());
            }
            if(analyticsAudienceManagerEnabled) {
                HashMap aamTraits = new HashMap();
                aamTraits.putAll(context);
                aamTraits.put(CV_AUDIENCE_MANAGER_KEY_ACTION, actionString);
                AudienceManager.signalWithData(aamTraits, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> item) {
                        if (loggingEnabled) {
                            Utils.log(LOG_TAG, "Analytics Audience Manager: \t Callback Result:" + item.toString());
                        }
                    }
                });
                if(loggingEnabled) {
                    Utils.log(LOG_TAG,"Analytics Audience Manager. \tAAM Traits: " + aamTraits.toString());
                }
            }
        }
    }

    public static void rotateOverride() {
        rotateOverride = true;
        Utils.log(LOG_TAG, "Overriding rotation change prevention");
    }

    /**
     * Clearing rotationChange ensures the first state after coming to the foreground is sent even
     * if a rotation was flagged before.
     */
    public static void trackApplicationResume() {
        trackResume = true;
        rotationChange = false;
        if(loggingEnabled) {
            Utils.log(LOG_TAG, "Resume");
        }
    }

    public static void trackAlertOpen() {
        trackAlertOpen = true;
        if(loggingEnabled) {
            Utils.log(LOG_TAG, "Tracking Alert Open");
        }
    }

    public static void trackLaunch() {
        trackLaunch = true;
        if(loggingEnabled) {
            Utils.log(LOG_TAG, "Tracking Launch");
        }
    }

    /**
     * Cancels a pending resume marker before the next changeActivityState can send it.
     */
    public static void preventApplicationResumeCall() {
        trackResume = false;
        if(loggingEnabled) {
            Utils.log(LOG_TAG, "Preventing Resume");
        }
    }

    /**
     * Arms suppression of the next changeActivityState, so the state is not recorded again after a
     * rotation.
     */
    public static void trackRotationChange() {
        rotationChange = true;
        if(loggingEnabled) {
            Utils.log(LOG_TAG, "Rotation Change");
        }
    }

    public static void pause() {
        if(analyticsEnabled) {
            Config.pauseCollectingLifecycleData();
        }
    }

    public static void resume(Activity activity) {
        if(analyticsEnabled) {
            Config.collectLifecycleData(activity);
        }
    }

    /**
     * Returns the live shared map, so any change a caller makes affects every later call that uses
     * it.
     */
    public static Map<String, Object> getContextVariables() {
        return contextVariables;
    }

    /**
     * Saves the time of going to the background under a preference key. commit writes
     * synchronously, so the value is there when trackSessionForeground reads it.
     */
    public static void trackSessionBackground(Context activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putLong(activity.getString(R.string.pref_session), System.currentTimeMillis()).commit();
    }

    public static void trackSessionForeground(Context activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long currentTime = System.currentTimeMillis();
        // With no saved time the default is currentTime, which gives 0, so no interval is
        // reported. Example: a save at 10:00:00 and a return 90 s later give 90000.
        sessionInterval = currentTime - prefs.getLong(activity.getString(R.string.pref_session), currentTime);
    }
}
