/*
 * Pins down how the web screens route links. Their WebView clients return false to keep a link in
 * the page and true when they take it. Having taken a link, they either start an intent, which the
 * test reads back, or drop it when no screen handles it. The last test checks that tickets and
 * match addresses resolve a language placeholder from the device's current language. It builds a
 * fresh tickets screen after the language changes.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the web sections rest on: which links the handler clients keep in the page, hand to
 * the app's screens or send out, and how URLs follow the device's language.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkRulesTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void scheduleLinksStayInThePageGoOutOrAreDroppedWhenNoScreenTakesThem() {
        WebView web = (WebView) Robolectric.buildActivity(ScheduleActivity.class).setup().get().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A return of false means the WebView loads the link itself, so a plain http link stays in
        // the schedule page.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/players/M001.html"));
        // A return of true with nothing started means the app-scheme link is consumed but dropped,
        // because no screen takes it.
        assertTrue(client.shouldOverrideUrlLoading(web, "mobileapps://weather?id=1"));
        assertNull(AppHost.nextStarted());
        // A mail link is taken and sent out as a started intent whose data is the link itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.com"));
        assertEquals("mailto:info@example.com", AppHost.nextStarted().getDataString());
    }

    @Test
    public void blogLinksOpenArticlesGalleriesAndMatchPagesAndSendOtherLinksOut() throws Exception {
        host.serve().sync();
        WebView web = (WebView) Robolectric.buildActivity(BlogActivity.class).setup().get().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The article and gallery ids are turned into a page address and a title, which the test
        // reads from the started intents' extras.
        client.shouldOverrideUrlLoading(web, "mobileapps://article?id=n1");
        assertEquals(ScheduleBlogTest.served("/pages/news_1.html"), AppHost.nextStarted().getStringExtra("url"));
        client.shouldOverrideUrlLoading(web, "mobileapps://gallery?id=g1");
        assertEquals("Gallery 1", AppHost.nextStarted().getStringExtra("title"));
        // An id with no matching video starts nothing.
        client.shouldOverrideUrlLoading(web, "mobileapps://video?id=none");
        assertNull(AppHost.nextStarted());
        // A match link stays in this WebView and loads the tracker page with only the match id
        // carried over; the day parameter is not in the loaded address.
        client.shouldOverrideUrlLoading(web, "mobileapps://match_centre?id=1101&day=3");
        assertEquals(ScheduleBlogTest.served("/pages/slamtracker_en.html?match=1101"), shadowOf(web).getLastLoadedUrl());
        // Unlike the schedule screen, the blog sends an ordinary http link out as an ACTION_VIEW
        // intent.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/elsewhere.html");
        assertEquals(Intent.ACTION_VIEW, AppHost.nextStarted().getAction());
    }

    @Test
    public void ticketsAndMatchPagesFollowTheDeviceLanguage() {
        CoreSettings settings = CoreSettings.getInstance();
        // The value LANG makes the tickets screen read url_tickets_ followed by the language code:
        // url_tickets_en by default and url_tickets_fr once the qualifiers say fr.
        settings.putSetting("url_tickets", "LANG");
        settings.putSetting("url_tickets_en", "http://127.0.0.1/tickets_en.html");
        settings.putSetting("url_tickets_fr", "http://127.0.0.1/tickets_fr.html");
        // getLocalisedUrl replaces LANG inside the address itself, giving match_en and later
        // match_fr.
        String match = "http://127.0.0.1/match_LANG.html";

        assertEquals("http://127.0.0.1/tickets_en.html", buyTickets());
        assertEquals("http://127.0.0.1/match_en.html", CoreSettings.getLocalisedUrl(match));
        // Affects resources from here on, which is why buyTickets builds a new screen on each call
        // instead of reusing one.
        RuntimeEnvironment.setQualifiers("fr");
        assertEquals("http://127.0.0.1/tickets_fr.html", buyTickets());
        assertEquals("http://127.0.0.1/match_fr.html", CoreSettings.getLocalisedUrl(match));
    }

    /** Taps the tickets screen's button; returns the address it opens. */
    private static String buyTickets() {
        Activity tickets = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        tickets.findViewById(R.id.tickets_button).performClick();
        // The button starts an intent, and its data string is the address it opens.
        return AppHost.nextStarted().getDataString();
    }
}
