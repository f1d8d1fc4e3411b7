/*
 * Drives the home screen's drawer and the toolbar buttons, with an AppHost per test that serves
 * sample feeds and drops the process-wide singletons afterwards. The drawer test clicks each
 * registered navigation section in order and builds the screen each click starts. It then rewrites
 * the stubs feed in a folder of its own and checks that the open stub screen hands over to the
 * real shop screen on each later sync and on a stubs-update broadcast. The other tests cut the
 * network before a section that needs it and exercise the sponsor and share buttons.
 */
package com.ibm.events.android.rg.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.services.AppRadioService;
import com.ibm.events.android.rg.ui.HomeActivity;
import com.ibm.events.android.rg.ui.NewsDetailActivity;
import com.ibm.events.android.rg.ui.ShopActivity;
import com.ibm.events.android.rg.ui.SocialActivity;
import com.ibm.events.android.rg.ui.StubActivity;
import com.ibm.events.android.rg.util.AppActivityRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The drawer lists the 17 sections and each opens its screen (the stub screen for a
 * section the stubs feed marks stubbed); the sponsor logo opens its dialog; share opens the
 * chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Made for each test; its constructor already drops any database and scores helper that a test
     * before may have left.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void drawerOpensEverySectionAndTheStubScreenForAStubbedOne() throws Exception {
        // The sections and the stubs feed that marks the shop stubbed come from the sample feeds
        // synced here.
        host.serve().sync();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // The host's part: the radio screen binds to the radio service.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), AppRadioService.class),
                Robolectric.buildService(AppRadioService.class).create().get().onBind(null));
        ActivityItem[] items = AppActivityRegister.getNavigationActivities();
        assertEquals(17, drawer.getAdapter().getCount());
        ActivityController<? extends Activity> stubScreen = null;

        // Position i in the drawer is taken to be items[i]; each click must start exactly the
        // screen registered there, except the shop, which the stubs feed routes to StubActivity.
        for (int i = 0; i < items.length; i++) {
            drawer.performItemClick(null, i, i);
            AppHost.idle();
            Intent next = AppHost.nextStarted();
            Class<?> expected = items[i].getActivity() == ShopActivity.class ? StubActivity.class : items[i].getActivity();
            assertEquals(expected.getName(), next.getComponent().getClassName());

            // The screen it asked for opens with its toolbar.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup();
            Activity screen = controller.get();
            AppHost.idle();
            assertNotNull(expected.getName(), screen.findViewById(R.id.toolbar));
            // The stub screen's controller is kept for the later checks, so the loop must pass the
            // shop entry or stubScreen stays null.
            if (expected == StubActivity.class) {
                stubScreen = controller;
                assertEquals(ShopActivity.class.getCanonicalName(), ((StubActivity) screen).getRealClass());
                assertEquals("This section opens later in the event.",
                        ((TextView) screen.findViewById(R.id.stub_text)).getText().toString());
            }
        }

        // With the stub screen open, a stubs feed that lifts the stub opens the real screen, and so
        // does a later one that no longer lists it.
        File feeds = Files.createTempDirectory("feeds").toFile();
        // The new base.json names only the stubs feed, so the syncs below work from the stubs feed
        // alone.
        AppHost.write(new File(feeds, "base.json"), "{\"feeds\": [{\"type\": \"feed_stubs\", "
                + "\"url\": \"{{base}}/feed_stubs.json\", \"hash\": \"{{md5:feed_stubs.json}}\"}]}");
        String stubs = new String(Files.readAllBytes(Paths.get("stubs/feeds/feed_stubs.json")), StandardCharsets.UTF_8);
        host.serve(feeds);
        // First the shop stays listed but with stubbed set to false, then it is renamed to
        // shop_later so it is no longer listed at all; both must make the open stub screen start
        // ShopActivity.
        for (String next : new String[] {stubs.replace("\"stubbed\": true", "\"stubbed\": false"),
                stubs.replace("\"id\": \"shop\"", "\"id\": \"shop_later\"")}) {
            AppHost.write(new File(feeds, "feed_stubs.json"), next);
            host.sync();
            assertEquals(ShopActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        }
        // Back on the stub screen after its stub left the feed, it still opens the real screen.
        stubScreen.pause().resume();
        // The per-feed update broadcast, with .feed_stubs after FEEDS_UPDATED, is what the resumed
        // stub screen answers by starting the shop again.
        LocalBroadcastManager.getInstance(AppHost.app()).sendBroadcast(new Intent(
                "com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED.feed_stubs"));
        AppHost.idle();
        assertEquals(ShopActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkASectionThatNeedsItShowsTheNoConnectionMessage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Nav orders count from one and drawer positions from zero, so a nav order of 5 means
        // position 4.
        int social = AppActivityRegister.getActivityForClass(SocialActivity.class).getNavOrder() - 1;

        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, social, social);
        AppHost.idle();

        // No screen may start; the home screen shows the no-connection fragment instead.
        assertNull(AppHost.nextStarted());
        assertNotNull(home.getFragmentManager().findFragmentByTag(home.getString(R.string.no_connection_tag)));
    }

    @Test
    public void sponsorLogoOpensItsDialogAndShareOpensTheChooser() throws Exception {
        // The share extra is the link that the chooser's send intent must carry.
        Intent article = new Intent(AppHost.app(), NewsDetailActivity.class)
                .putExtra("url", "http://127.0.0.1/a.html").putExtra("title", "A title")
                .putExtra("share", "http://127.0.0.1/share/a");
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();

        screen.findViewById(R.id.toolbar_sponsor).performClick();
        AppHost.idle();
        assertNotNull(screen.getFragmentManager().findFragmentByTag("sponsor_dialog"));

        View share = screen.findViewById(R.id.toolbar_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/share/a"));
    }
}
