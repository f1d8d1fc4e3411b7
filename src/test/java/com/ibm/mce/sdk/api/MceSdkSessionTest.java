/*
 * Tests the SDK's session tracking through the broadcasts it sends, each of which names its
 * feedback action in an extra. A resume starts a session. A pause stores a pause time, and a
 * resume clears it. A pause that outlasts the session duration ends the session at the pause time.
 * A stored resume time with no pause after it ends the old session at that resume time plus the
 * timeout. The SDK does this work asynchronously, so each step waits on a condition before
 * asserting.
 */
package com.ibm.mce.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ibm.events.android.rg.AppHost;
import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.session.SessionTrackingIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MceSdkSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resumeStartsThePauseKeepsItAndATimedOutPauseEndsIt() throws Exception {
        MceSdk.handleOnResume(context);
        waitFor(sessionFeedback("SESSION_START", 1));

        MceSdk.handleOnPause(context);
        waitFor(paused(true));
        MceSdk.handleOnResume(context);
        waitFor(paused(false));
        // A pause followed by a prompt resume keeps the one session: still one start and no end.
        assertEquals(1, feedback("SESSION_START").size());
        assertEquals(0, feedback("SESSION_END").size());

        // A duration of 1 together with the sleep below makes this pause count as timed out.
        SdkPreferences.setSessionDuration(context, 1);
        MceSdk.handleOnPause(context);
        waitFor(paused(true));
        // Read now because the SESSION_END time must equal this pause time exactly.
        Date pauseDate = SdkPreferences.getLastPauseTime(context);
        Thread.sleep(5);
        // Runs the tracking service once by hand; the resume that follows then starts a second
        // session.
        Robolectric.buildIntentService(SessionTrackingIntentService.class, new Intent()).create().handleIntent();
        MceSdk.handleOnResume(context);
        waitFor(sessionFeedback("SESSION_START", 2));

        Intent end = feedback("SESSION_END").get(0);
        assertEquals(pauseDate.getTime(), end.getLongExtra(Constants.Feedback.TIME_KEY, 0));
    }

    @Test
    public void resumeWithoutPauseEndsTheSessionOnlyAfterTheTimeout() throws Exception {
        // The stored duration is read back so the expected end time can be worked out below.
        long timeout = SdkPreferences.getSessionDuration(context);
        MceSdk.handleOnResume(context);
        waitFor(sessionFeedback("SESSION_START", 1));
        MceSdk.handleOnResume(context);
        MceSdk.handleOnPause(context);
        waitFor(paused(true));
        assertEquals("a resume within the timeout keeps the session", 0, feedback("SESSION_END").size());

        // The app crashed: a resume time is left and no pause followed it.
        Date lastResume = new Date(System.currentTimeMillis() - timeout - 60000);
        // A null pause time after a stored resume time marks the session as never paused.
        SdkPreferences.setLastPauseTime(context, null);
        SdkPreferences.setLastResumeTime(context, lastResume);
        MceSdk.handleOnResume(context);
        waitFor(sessionFeedback("SESSION_START", 2));

        Intent end = feedback("SESSION_END").get(0);
        long start = feedback("SESSION_START").get(0).getLongExtra(Constants.Feedback.TIME_KEY, 0);
        assertEquals(lastResume.getTime() + timeout, end.getLongExtra(Constants.Feedback.TIME_KEY, 0));
        // The duration is the end time minus the first session's start, so a start at S gives
        // lastResume+T-S.
        assertEquals(lastResume.getTime() + timeout - start, end.getLongExtra("com.ibm.mce.sdk.DURATION", 0));
    }

    /**
     * Collects the broadcasts whose action extra equals the given action, in the order they were
     * sent.
     */
    private List<Intent> feedback(String action) {
        List<Intent> found = new ArrayList<>();
        // Iterates a copy, so broadcasts sent while it runs do not disturb the loop.
        for (Intent intent : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (action.equals(intent.getStringExtra(Constants.Feedback.BROADCAST_ACTION_KEY))) {
                found.add(intent);
            }
        }
        return found;
    }

    private Callable<Boolean> sessionFeedback(final String action, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return feedback(action).size() == count;
            }
        };
    }

    /**
     * The paused state is just whether a pause time is stored.
     */
    private Callable<Boolean> paused(final boolean paused) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return (SdkPreferences.getLastPauseTime(context) != null) == paused;
            }
        };
    }

    /**
     * idleUntil can return with the condition still false, so the assertion turns that case into a
     * failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppHost.idleUntil(condition);
        assertTrue("timed out", condition.call());
    }
}
