/*
 * Checks the screens whose content comes from settings and feeds served by the local host. The
 * first test covers the plain web pages and the tickets button. The shop test runs in steps: the
 * drawer routes to a stub screen while the stored stub is set, and a stubs feed that clears the
 * flag leads to ShopActivity being started. The guide test waits for the guide feed before
 * clicking a row. The last test simulates a failed page load without any host.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.http.response.StubsResponse;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.AppActivityRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The web sections load the pages their settings give, the shop once its stub
 * is lifted; the event guide lists the guide feed and an item opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSectionsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void guestInfoSocialContestAndTicketsLoadTheirSettingsUrls() throws Exception {
        host.serve().sync();
        // These are parallel arrays: pages[i] is expected to load urls[i].
        Class<?>[] pages = {GuestInfoActivity.class, SocialActivity.class, ContestActivity.class};
        String[] urls = {"/pages/guest_info.html", "/pages/social.html", "/pages/contest.html"};
        for (int i = 0; i < pages.length; i++) {
            // asSubclass is needed because the array holds Class<?> and buildActivity takes a
            // Class of an Activity subtype.
            Activity screen = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            assertEquals(ScheduleBlogTest.served(urls[i]), shadowOf(ScheduleBlogTest.pageOf(screen)).getLastLoadedUrl());
        }

        // Tickets is checked separately because it opens its address through a started intent
        // rather than loading it in a WebView.
        Activity tickets = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        tickets.findViewById(R.id.tickets_button).performClick();
        assertEquals(ScheduleBlogTest.served("/pages/tickets.html"), AppHost.nextStarted().getDataString());
    }

    @Test
    public void shopOpensItsStubUntilTheStubsFeedLiftsItThenLoadsUrlShop() throws Exception {
        host.serve().sync();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getNavOrder counts from 1 while drawer positions count from 0, so a nav order of 5 is
        // drawer position 4.
        int shop = AppActivityRegister.getActivityForClass(ShopActivity.class).getNavOrder() - 1;
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, shop, shop);
        // Lets the drawer's handler finish before the started intent is read.
        AppHost.idle();
        Intent stubbed = AppHost.nextStarted();
        // The stored shop stub is set, so the drawer starts StubActivity instead of ShopActivity.
        assertEquals(StubActivity.class.getName(), stubbed.getComponent().getClassName());
        // The stub screen is brought up so that a screen is showing when the stub is lifted below.
        Robolectric.buildActivity(StubActivity.class, stubbed).setup();

        // A later stubs feed marks the shop open.
        StubItem open = StubsProviderContract.getStubForId(AppHost.app(), "shop");
        // The stored item is reused with only its flag changed, then inserted again as a one-item
        // feed.
        open.stubbed = false;
        StubsResponse feed = new StubsResponse();
        // The singleton list is copied into an ArrayList, so the feed holds a list that can be
        // changed.
        feed.stubs = new ArrayList<>(Collections.singletonList(open));
        StubsProviderContract.insertStubsFromFeed(AppHost.app(), "feed_stubs.json", "1", feed);
        // Lets the effects of the insert run before the next started intent is read.
        AppHost.idle();

        Intent next = AppHost.nextStarted();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ShopActivity.class, next).setup().get().findViewById(R.id.shop_shop_button).performClick();
        // The shop button sends the url_shop setting out as the intent's data.
        assertEquals(CoreSettings.getInstance().getSetting("url_shop"), AppHost.nextStarted().getDataString());
    }

    @Test
    public void guideListsTheGuideFeedAndAnItemOpensItsDetail() throws Exception {
        host.serve().sync();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        final ListView list = (ListView) guide.findViewById(android.R.id.list);
        // The guide feed arrives asynchronously, so this waits until the adapter exists and has
        // rows.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the second item; the click below uses the same position, which maps to guide_2.
        assertEquals("Tickets and entry", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.title)).getText().toString());

        list.performItemClick(null, 1, 1);
        Intent next = AppHost.nextStarted();
        assertEquals(GuideDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(GuideDetailActivity.class, next).setup().get();
        assertEquals(ScheduleBlogTest.served("/pages/guide_2.html"), shadowOf(ScheduleBlogTest.pageOf(detail)).getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsShowsTheNoConnectionMessage() throws Exception {
        Activity screen = Robolectric.buildActivity(GuestInfoActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.webview);
        // Reports a host lookup failure for the same address the screen was given to load.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network",
                CoreSettings.getInstance().getSetting("url_guest_info"));
        // The no-connection fragment is looked up only after idling, so the work queued on the
        // main thread has run.
        AppHost.idle();
        assertNotNull(screen.getFragmentManager().findFragmentByTag(screen.getString(R.string.no_connection_tag)));
    }
}
