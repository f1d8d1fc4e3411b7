/*
 * Shows a rotating progress image while the feeds download and an interstitial ad loads, then
 * launches the configured starting screen. onCreate picks the starting activity and the loading
 * timeout, builds the next intent and applies the push alert preferences, and initInterstitial
 * configures the ad and its callbacks. The feedsDone and adsDone flags are shared by the ad
 * callbacks and the two feed receivers, and whichever path sets the second flag calls
 * startNextActivity. A timeout posted in onResume calls it too, whatever the flags say.
 * startNextActivity checks the app version and availability before starting the intent, and uses a
 * stub activity when the starting screen is stubbed.
 */
package com.ibm.events.android.rg.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.adtech.mobilesdk.publisher.ErrorCause;
import com.adtech.mobilesdk.publisher.configuration.AdtechAdConfiguration;
import com.adtech.mobilesdk.publisher.view.AdtechInterstitialView;
import com.adtech.mobilesdk.publisher.view.AdtechInterstitialViewCallback;
import com.adtech.mobilesdk.publisher.view.OpenLandingPageListener;
import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.push.AppPushNotificationHelper;
import com.ibm.events.android.rg.util.AppActivityRegister;

public class LoadingActivity extends AppActivity {

    private static final String TAG = LoadingActivity.class.getSimpleName();

    /**
     * Extra key set to true on the intent built in onCreate. It is lost when startNextActivity
     * swaps in a stub intent.
     */
    public static String EXTRA_FROM_LOADING = "from_loading";
    /**
     * Put on the next intent only when the first-run preference is still unset or true.
     */
    public static final String IS_FIRST_RUN = "is_first_run";

    /**
     * Delay in milliseconds before the timeout fires. onCreate takes it from settings and falls
     * back to loadingTimeoutDefault when the setting does not parse.
     */
    private int loadingTimeoutActual;
    /**
     * 30000 ms, so thirty seconds when neither timeout setting is a valid integer.
     */
    private int loadingTimeoutDefault = 30000;

    /**
     * Created at the end of onCreate. The runnable is posted in onResume and removed in onPause
     * and at the start of startNextActivity.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * Its activity class picks the next screen and its stub id decides whether a stub screen is
     * shown instead.
     */
    private ActivityItem startingActivity;
    private Intent nextActivityIntent;

    /**
     * feedsDone is set by either feed receiver, and adsDone only by ad dismissal or failure. Each
     * of these paths checks the other flag, so the next screen starts once both are true.
     */
    private boolean feedsDone = false;
    private boolean adsDone = false;

    // Interstitial view
    private AdtechInterstitialView interstitialView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView image = (ImageView) this.findViewById(R.id.progressBar);

        Animation loadingrotator  = AnimationUtils.loadAnimation(this, R.anim.rotator);
        image.startAnimation(loadingrotator);

        initialiseAnalytics();
        // Must run before onResume, which calls load and stop on interstitialView.
        initInterstitial();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // With readAgain false, the alert defaults are written only if they have never been
        // applied before.
        PreferenceManager.setDefaultValues(this, R.xml.alerts_pref, false);

        startingActivity = AppActivityRegister.getActivityForClass(HomeActivity.class);

        try {
            startingActivity = AppActivityRegister.getActivityForClass(Class.forName(CoreSettings.getInstance().getSetting("starting_activity")));
        } catch (ClassNotFoundException cnfe) {
            Utils.log(TAG, cnfe);
        } catch (Exception e) {
            Utils.log(TAG, e);
        }

        nextActivityIntent = new Intent(this, startingActivity.getActivity());
        // NEW_TASK with CLEAR_TASK clears the current task, so the loading screen is not left on
        // the back stack.
        nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextActivityIntent.putExtra(EXTRA_FROM_LOADING, true);

        // Defaults to true when the preference has never been stored. The value is only read here.
        boolean isFirstRun = prefs.getBoolean(getString(R.string.pref_first_run), true);

        // For example, a loading_timeout of "15000" gives a 15000 ms wait on first run, and
        // loading_timeout_with_data is used on later runs. A null or non-numeric value throws
        // NumberFormatException, which falls back to 30000.
        String loadingTimeoutFirstRunString = CoreSettings.getInstance().getSetting("loading_timeout");
        String loadingTimeoutString = CoreSettings.getInstance().getSetting("loading_timeout_with_data");

        if (isFirstRun) {
            nextActivityIntent.putExtra(IS_FIRST_RUN, true);

            // Push notifications are initialised only on the first run. The alert toggles below
            // run on every launch.
            AppPushNotificationHelper.getInstance().initialisePushNotifications(getApplicationContext(),
                    R.drawable.ic_notification_radio, getString(R.string.pref_alerts_general),
                    getString(R.string.pref_alerts_favorites));

            try {
                loadingTimeoutActual = Integer.parseInt(loadingTimeoutFirstRunString);
            } catch (NumberFormatException nfe) {
                loadingTimeoutActual = loadingTimeoutDefault;
            }
        } else {
            try {
                loadingTimeoutActual = Integer.parseInt(loadingTimeoutString);
            } catch (NumberFormatException nfe) {
                loadingTimeoutActual = loadingTimeoutDefault;
            }
        }

        SharedPreferences appPrefs = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // Both alert kinds default to on when the app preferences hold no value.
        Boolean generalAlerts = appPrefs.getBoolean(getString(R.string.pref_alerts_general), true);
        Boolean playerAlerts = appPrefs.getBoolean(getString(R.string.pref_alerts_favorites), true);

        AppPushNotificationHelper pushNotificationHelper = AppPushNotificationHelper.getInstance();

        pushNotificationHelper.setAppAttributes(this);
        pushNotificationHelper.toggleEventAlerts(this, generalAlerts);
        pushNotificationHelper.toggleFavoritePlayerAlerts(this, playerAlerts);

        Log.d(TAG, "timeout set to "+loadingTimeoutActual);

        // Built on the main thread in onCreate, so the timeout runnable runs on the main thread.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                startNextActivity();
            }
        };
    }

    private void initInterstitial() {
        interstitialView = (AdtechInterstitialView) findViewById(R.id.ad_interstitial);

        // The ad is set up only when the layout holds the interstitial view.
        if (interstitialView != null) {
            // Use the app label and version name for the ad configuration.
            ComponentName comp = new ComponentName(this, getClass());
            // Kept as the version when the package lookup fails.
            String versionString = "0.0";
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                versionString = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) { }

            // The configuration name is the app label, a space and the version, for example "App
            // 2.1".
            String configString = getApplicationContext().getApplicationInfo().loadLabel(
                    getPackageManager()) + " " + versionString;

            AdtechAdConfiguration adtechAdConfiguration = new AdtechAdConfiguration(configString);

            adtechAdConfiguration.setAlias(CoreSettings.getInstance().getSetting("banner_ad_unit_id_interstitial_tablet"));
            adtechAdConfiguration.setDomain(CoreSettings.getInstance().getSetting("adtech_domain"));

            // If either id fails to parse, both ids fall back to fixed values. A network id that
            // did parse is then overwritten.
            try {
                adtechAdConfiguration.setNetworkId(Integer.parseInt(CoreSettings.getInstance().getSetting("adtech_network_id")));
                adtechAdConfiguration.setSubnetworkId(Integer.parseInt(CoreSettings.getInstance().getSetting("adtech_subnetwork_id")));
            } catch (NumberFormatException nfe) {
                adtechAdConfiguration.setNetworkId(1648);
                adtechAdConfiguration.setSubnetworkId(1);
            }

            interstitialView.setAdConfiguration(adtechAdConfiguration);

            // Set callback details for interstitial view
            interstitialView.setViewCallback(new AdtechInterstitialViewCallback() {
                /**
                 * Called when interstitial dismiss event occurs.
                 */
                @Override
                public void onAdDismiss() {
                    super.onAdDismiss();
                    Utils.log(TAG, "[onAdDimsiss]");
                    // Dismissal counts as the ad being finished, so the launch waits here until
                    // the feeds have also reported.
                    adsDone = true;

                    if (feedsDone) {
                        startNextActivity();
                    }
                }


                /**
                 * Called when ad is successfully loaded and can be presented to user.
                 */
                @Override
                public void onAdSuccess() {
                    // Success does not set adsDone. A shown ad holds the screen until it is
                    // dismissed or the timeout fires.
                    super.onAdSuccess();
                    Utils.log(TAG, "[onAdSuccess]");
                }


                /**
                 * Called when ad can not be loaded
                 */
                @Override
                public void onAdFailure(ErrorCause cause) {
                    super.onAdFailure(cause);
                    Utils.log(TAG, "[onAdFailure]");

                    // A failed ad counts as finished, so the screen does not wait on the ad when
                    // it cannot load.
                    adsDone = true;
                    if (feedsDone) {
                        startNextActivity();
                    }
                }


                /**
                 * Called when custom mediation ad is to be loaded.
                 */
                @Override
                public void onCustomMediation() {
                    super.onCustomMediation();
                    Utils.log(TAG, "[onCustomMediation]");
                }


                @Override
                public boolean shouldInterceptLandingPageOpening(String url, OpenLandingPageListener.NonModalLandingPageHandlerCallback callback) {
                    Utils.log(TAG, "[shouldInterceptLandingPageOpening]");
                    return super.shouldInterceptLandingPageOpening(url, callback);
                }
            });
        }
    }

    /**
     * Cancels any pending timeout first, so a launch from a callback is not followed by a second
     * one from the timer.
     */
    private void startNextActivity() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        // The version check comes before the availability check. Either failing shows a message
        // and starts no activity.
        if ( !checkAppVersion(this)) {
            showUpdateMessage();
        } else if ( !checkAppAvailable() ) {
            showDeactivatedMessage();
        } else {
            StubItem stub = null;

            // The stub id of the starting activity is looked up in the stubs provider to learn
            // whether that screen is stubbed.
            if (getString(startingActivity.getStub()) != null) {
                stub = StubsProviderContract.getStubForId(this, getString(startingActivity.getStub()));
            }

            // For a stubbed starting screen, the intent is replaced by one for the stub activity.
            // It keeps the flags but carries only the two stub extras, without the from_loading
            // and first-run extras set in onCreate.
            if ((startingActivity.getActivity() != null) && (stub != null) && (stub.stubbed)) {
                nextActivityIntent = new Intent(getApplicationContext(), getStubActivity());
                nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                nextActivityIntent.putExtra("stub_class_name", startingActivity.getActivity().getCanonicalName());
                nextActivityIntent.putExtra("stub_item", stub);
            }

            // Starts either the intent built in onCreate or the stub intent.
            startActivity(nextActivityIntent);
        }
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.loading_act;
    }

    /**
     * Handles the feeds-updated broadcast. It marks the feeds done and launches only if the ad has
     * already finished.
     */
    private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.log(TAG, "feedsUpdatedReceiver [onReceive] ");

            feedsDone = true;

            if (adsDone) {
                startNextActivity();
            }
        }
    };

    /**
     * Handles the no-feeds-updated broadcast. A failed or empty update counts as done, the same as
     * a successful one.
     */
    private BroadcastReceiver feedsNotUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.log(TAG, "feedsNotUpdatedReceiver [onReceive] ");

            // If the ad is not done yet, its callbacks or the timeout move on.
            feedsDone = true;

            if (adsDone) {
                startNextActivity();
            }
        }
    };

    @Override public void onResume() {
        super.onResume();

        // Loads the ad on every resume. Its callbacks set adsDone when it is dismissed or fails.
        interstitialView.load();

        // The timeout path calls startNextActivity whether or not the ad has finished. It is
        // removed on pause and runs in full again from every resume.
        timeoutHandler.postDelayed(timeoutRunnable, loadingTimeoutActual);

        Log.d(TAG, "Registering feed update receiver");

        IntentFilter intentFilterUpdated = new IntentFilter();
        intentFilterUpdated.addAction(
                "com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED");
        // Receivers are registered only between onResume and onPause, so broadcasts sent while
        // paused are not seen.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(feedsUpdatedReceiver, intentFilterUpdated);

        IntentFilter intentFilterNotUpdated = new IntentFilter();
        intentFilterNotUpdated.addAction(
                "com.ibm.events.android.core.services.FeedDownloadServices.NO_FEEDS_UPDATED");
        LocalBroadcastManager.getInstance(this).
                registerReceiver(feedsNotUpdatedReceiver, intentFilterNotUpdated);
    }

    @Override protected void onPause() {
        // Unregisters both receivers and cancels the timeout, which is posted again in full on the
        // next resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsUpdatedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsNotUpdatedReceiver);
        timeoutHandler.removeCallbacks(timeoutRunnable);
        super.onPause();
        // Stops the interstitial after the base pause.
        interstitialView.stop();
    }
}
