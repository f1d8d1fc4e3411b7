/*
 * Drives LoadingActivity, the splash, through its outcomes. It opens home once the feed service
 * has run, opens a stub screen when starting_activity is set, stops at the upgrade or deactivated
 * message, and holds back while it is in the background. The tests move the splash on in one of
 * two ways: by running FeedDownloadService, or by sending the FEEDS_UPDATED or NO_FEEDS_UPDATED
 * local broadcast by hand. messageShownWith sets the version or active setting back to 1.0 or 1
 * after each case.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ibm.events.android.core.services.FeedDownloadService;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The splash waits for the feeds and the interstitial, then opens the starting screen, or
 * shows the update or deactivated message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final AppHost host = new AppHost();
    /**
     * A field, not a local, so the anonymous Callable can write to it.
     */
    private Intent next;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void splashOpensHomeOnceTheFeedsHaveLoaded() throws Exception {
        // No sync here: the feeds arrive through the service built below.
        host.serve();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The host's part: run the feed service the splash asked for.
        ServiceController<FeedDownloadService> service = Robolectric.buildService(FeedDownloadService.class).create();

        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                next = AppHost.nextStarted();
                return next != null;
            }
        });
        // The service is destroyed only after the splash has moved on.
        service.destroy();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoadingActivity.EXTRA_FROM_LOADING, false));
        // Once the first screen is up, later starts are no longer the first run.
        assertTrue(next.getBooleanExtra(LoadingActivity.IS_FIRST_RUN, false));
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // The default of true means the check passes only if building HomeActivity actually wrote
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(AppHost.app())
                .getBoolean(AppHost.app().getString(R.string.pref_first_run), true));
    }

    @Test
    public void stubbedStartingScreenOpensTheStubScreen() throws Exception {
        host.serve().sync();
        // The setting names ShopActivity, but the splash is expected to start StubActivity and
        // pass ShopActivity's name in an extra.
        CoreSettings.getInstance().putSetting("starting_activity", ShopActivity.class.getName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppHost.idle();
        // NO_FEEDS_UPDATED alone is enough to move the splash on.
        LocalBroadcastManager.getInstance(splash).sendBroadcast(new Intent(FeedDownloadService.NO_FEEDS_UPDATED));
        AppHost.idle();

        Intent stub = AppHost.nextStarted();
        assertEquals(StubActivity.class.getName(), stub.getComponent().getClassName());
        assertEquals(ShopActivity.class.getCanonicalName(), stub.getStringExtra("stub_class_name"));
    }

    @Test
    public void newerRequiredVersionOrInactiveAppStopsAtItsMessage() throws Exception {
        // Asks for version 99.0, above the installed one, so the splash shows the upgrade message.
        assertEquals(R.string.upgrade_tag, messageShownWith("version", "99.0"));
        assertEquals(R.string.deactivated_tag, messageShownWith("active", "0"));
        // Minor 10 is newer than minor 9.
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionName = "1.9";
        // The version is compared part by part as numbers: with 1.9 installed, 1.10 is newer
        // because 10 > 9, although as a string "1.10" sorts before "1.9".
        assertEquals(R.string.upgrade_tag, messageShownWith("version", "1.10"));
    }

    /** Sets the setting, lets the splash move on and returns the tag of the message it shows. */
    private int messageShownWith(String key, String value) throws Exception {
        CoreSettings.getInstance().putSetting(key, value);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppHost.idle();
        LocalBroadcastManager.getInstance(splash).sendBroadcast(new Intent(FeedDownloadService.FEEDS_UPDATED));
        AppHost.idle();
        // The setting is put back before any assertion, so a failed case does not carry over into
        // the next one.
        CoreSettings.getInstance().putSetting(key, key.equals("active") ? "1" : "1.0");
        // No next screen may have started; the splash stays on its message.
        assertNull(AppHost.nextStarted());
        for (int tag : new int[] {R.string.upgrade_tag, R.string.deactivated_tag}) {
            if (splash.getFragmentManager().findFragmentByTag(splash.getString(tag)) != null) {
                return tag;
            }
        }
        // 0 matches no tag, so if no message is shown, the caller's assertEquals fails.
        return 0;
    }

    @Test
    public void splashLeftBeforeTheTimeoutMovesOnOnlyOnceItIsBack() throws Exception {
        host.serve().sync();
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        AppHost.idle();
        // The splash is put in the background before one minute of main looper time passes, and it
        // must start nothing in that time.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNull(AppHost.nextStarted());
        // Once back in the foreground, another minute lets the splash move on to home.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
