/*
 * Runs the splash and home screens once with analytics on and once off, then looks for the home
 * state's request in the log.
 */
package com.ibm.events.android.core.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.mobile.Config;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.ui.HomeActivity;
import com.ibm.events.android.rg.ui.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;

/**
 * Screen states reach the Adobe library only when enable_analytics is "true".
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void homeStateIsQueuedByAdobeOnlyWhenAnalyticsIsEnabled() throws Exception {
        assertTrue(homeStateQueued("true"));
        assertFalse(homeStateQueued("false"));
    }

    /** Starts the splash and the home screen; true when Adobe queued the home screen's state. */
    private boolean homeStateQueued(String enabled) throws Exception {
        // Set before the activities start so that they read the new value.
        CoreSettings.getInstance().putSetting("enable_analytics", enabled);
        // With debug logging on, Adobe logs each queued request, which ShadowLog captures.
        Config.setDebugLogging(true);
        // Clearing drops the log lines of the earlier run, so only this run's request can match.
        ShadowLog.clear();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        String state = AppHost.app().getString(R.string.metrics_state_prefix) + ":"
                + AppHost.app().getString(R.string.act_rgtoday);
        // URLEncoder writes a space as "+", so each "+" is turned into "%20": "a b" becomes
        // "a%20b".
        String page = "pageName=" + URLEncoder.encode(state, "UTF-8").replace("+", "%20");
        final boolean[] queued = {false};
        // Polls for up to 3 seconds, idling the looper and pausing 20 ms between scans; false
        // means no matching line appeared in that time.
        long end = System.currentTimeMillis() + 3000;
        while (!queued[0] && System.currentTimeMillis() < end) {
            AppHost.idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                queued[0] |= item.msg != null && item.msg.contains("Request Queued") && item.msg.contains(page);
            }
            Thread.sleep(20);
        }
        return queued[0];
    }
}
