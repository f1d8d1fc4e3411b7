package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The schedule and live blog screens load the page their filter chooses, and a
 * link of that page that the screen's handler client intercepts opens the app's screen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleBlogTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void scheduleLoadsTheChosenDayAndItsMatchLinkOpensTheMatch() throws Exception {
        host.serve().sync();
        Activity screen = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        WebView web = pageOf(screen);
        // With no filter chosen, the schedule opens on the qualifying page.
        assertEquals(served("/pages/schedule_qual.html"), shadowOf(web).getLastLoadedUrl());

        // Spinner position 2 selects the day-one page; the load happens at once, as the next line
        // reads it without waiting.
        MediaScreens.pick((Spinner) screen.findViewById(R.id.filter_spinner), 2);
        assertEquals(served("/pages/schedule_day1.html"), shadowOf(web).getLastLoadedUrl());
        Intent next = tapAppLink(web);
        assertEquals(SlamTrackerActivity.class.getName(), next.getComponent().getClassName());
        Activity match = Robolectric.buildActivity(SlamTrackerActivity.class, next).setup().get();
        // The match id from the link, 1101, reaches the SlamTracker page as its `match` query
        // value.
        assertEquals(served("/pages/slamtracker_en.html?match=1101"), shadowOf(pageOf(match)).getLastLoadedUrl());
    }

    @Test
    public void blogLoadsTheChosenEntryAndItsVideoLinkOpensTheVideo() throws Exception {
        host.serve().sync();
        Activity screen = Robolectric.buildActivity(BlogActivity.class).setup().get();
        WebView web = pageOf(screen);
        assertEquals(served("/pages/blog_day1.html"), shadowOf(web).getLastLoadedUrl());

        // Position 1 selects the day-two entry, again loaded without a wait.
        MediaScreens.pick((Spinner) screen.findViewById(R.id.filter_spinner), 1);
        assertEquals(served("/pages/blog_day2.html"), shadowOf(web).getLastLoadedUrl());
        Intent next = tapAppLink(web);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("id"));
        // Built only to check that the video screen accepts this intent without failing.
        Robolectric.buildActivity(VideoDetailActivity.class, next).setup();
    }

    /** The address the feed server serves the path at. */
    static String served(String path) {
        // Replacing "/base.json" keeps the path's own leading slash. A base ending in "/base.json"
        // with the path "/pages/blog_day1.html" gives the same prefix ending in
        // "/pages/blog_day1.html".
        return CoreSettings.getInstance().getSetting("base_feed_url").replace("/base.json", path);
    }

    /** The screen's web view once it has asked for a page. */
    static WebView pageOf(Activity screen) throws Exception {
        final WebView web = (WebView) screen.findViewById(R.id.webview);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The shadow's last loaded URL stays null until the screen asks for a page.
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        return web;
    }

    /** Taps the first app link of the loaded page; returns the screen the app asked for. */
    private static Intent tapAppLink(WebView web) throws Exception {
        // The shadow web view loads no content, so the page is fetched again. The "\A" delimiter
        // makes `next()` return the whole body.
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The match runs to the next double quote, which is where a quoted link attribute ends.
        Matcher link = Pattern.compile("mobileapps://[^\"]+").matcher(page);
        // The result of `find` is not checked; on a page without such a link, `group()` throws
        // `IllegalStateException`.
        link.find();
        // Calls the screen's client the way the web view would for a tapped link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group());
        AppHost.idle();
        return AppHost.nextStarted();
    }
}
