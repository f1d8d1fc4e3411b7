/*
 * Runs a match screen end to end against the local web host and a scoring broker. Starting the
 * activity with a match id loads the tracker page for that match. The test then acts as the page's
 * script, handing the WebView client the connect and subscribe links. The activity answers each
 * step by loading a javascript: call into the same WebView, so the test must keep the order:
 * connect, wait for the connected call, subscribe, publish.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import io.moquette.broker.Server;

/**
 * SlamTracker: a match opens url_slamtracker on its page, and the page's connect and
 * subscribe links bring it the messages published to the scoring broker.
 */
@RunWith(RobolectricTestRunner.class)
public class SlamTrackerTest {

    private final AppHost host = new AppHost();
    /**
     * Set only inside the test, so it stays null when the test fails before that point and
     * teardown skips stopping it.
     */
    private Server broker;

    @After
    public void tearDown() throws Exception {
        if (broker != null) {
            broker.stopServer();
        }
        host.stop();
    }

    @Test
    public void aMatchOpensItsPageWhichFollowsTheBroker() throws Exception {
        host.serve().sync();
        broker = AppHost.startBroker();

        Intent intent = new Intent(AppHost.app(), SlamTrackerActivity.class).putExtra("matchId", "1301");
        SlamTrackerActivity tracker = Robolectric.buildActivity(SlamTrackerActivity.class, intent).setup().get();
        final WebView web = (WebView) tracker.findViewById(R.id.webview);
        final ShadowWebView page = shadowOf(web);
        // The asserted suffix shows that the match id from the intent extra becomes the page's
        // match query parameter.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/pages/slamtracker_en.html?match=1301"));

        // What the page's script asks for: a connection, then the live score topic.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "mobileapps://pubsub/connect");
        // The connected call may arrive off the main thread; polling the last loaded URL keeps the
        // assertion below from racing it.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "javascript:messageSightAndroidConnected()".equals(page.getLastLoadedUrl());
            }
        });
        assertEquals("javascript:messageSightAndroidConnected()", page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(web, "mobileapps://pubsub/subscribe?topic=event/tennis/score");

        // Published only after subscribing, so the message falls under the live subscription.
        AppHost.publish(broker, "event/tennis/score", "1301|A|B");
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.getLastLoadedUrl().startsWith("javascript:messsageSightAndroidReceived");
            }
        });
        // The topic comes back as given, but the payload does not appear as the raw published
        // text; it appears in exactly the form asserted here.
        assertEquals("javascript:messsageSightAndroidReceived('event/tennis/score','MTMwMXxBfEI=')", page.getLastLoadedUrl());
    }
}
