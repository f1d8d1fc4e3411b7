/*
 * Feeds deep links to the app's "deeplink" notification action and checks which screen, if any, it
 * starts. Each case reads the next started activity right after the action, so a null means that
 * call started nothing. The news case also builds the news screen to see it pass the link on to
 * the article.
 */
package com.ibm.events.android.rg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.ui.LoadingActivity;
import com.ibm.events.android.rg.ui.NewsActivity;
import com.ibm.events.android.rg.ui.NewsDetailActivity;
import com.ibm.events.android.rg.ui.PlayerDetailActivity;
import com.ibm.events.android.rg.ui.ScoresActivity;
import com.ibm.mce.sdk.api.notification.MceNotificationAction;
import com.ibm.mce.sdk.api.notification.MceNotificationActionRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * A tapped notification with a deep link opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void tappedNewsNotificationOpensItsArticle() throws Exception {
        host.serve().sync();
        // The action is looked up only after the loading screen is set up, and the test expects
        // one to be registered for "deeplink" by then.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The push SDK's part: a tapped notification runs the action registered for its type.
        MceNotificationAction action = MceNotificationActionRegistry.getNotificationAction("deeplink");
        action.handleAction(AppHost.app(), "deeplink", "Open", null, "m1", link("tennisevent://news/n2"), true);

        Intent news = AppHost.nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // Building the news screen with that intent is what starts the article for n2.
        Robolectric.buildActivity(NewsActivity.class, news).setup();
        Intent article = AppHost.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("News story 2", article.getStringExtra(NewsDetailActivity.EXTRA_TITLE));
        // The article URL sits beside base.json on the feed server, so .../base.json becomes
        // .../pages/news_2.html.
        assertEquals(CoreSettings.getInstance().getSetting("base_feed_url").replace("base.json", "pages/news_2.html"),
                article.getStringExtra(NewsDetailActivity.EXTRA_URL));
    }

    @Test
    public void deepLinksRouteToTheirScreensAndUnknownOnesOpenNothing() {
        // The shop link is expected to come out as an ACTION_VIEW intent on this URL rather than a
        // screen of the app.
        CoreSettings.getInstance().putSetting("url_shop", "http://127.0.0.1/shop");
        assertEquals(ScoresActivity.class.getName(), opened("tennisevent://scores").getComponent().getClassName());
        Intent player = opened("tennisevent://players/M001");
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("M001", player.getStringExtra(PlayerDetailActivity.EXTRA_PLAYERID));
        Intent shop = opened("tennisevent://shop");
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://127.0.0.1/shop", shop.getDataString());
        // A host with no route and a shop link with an extra path segment both start nothing.
        assertNull(opened("tennisevent://weather"));
        assertNull(opened("tennisevent://shop/1"));
        // A payload without a "value" key starts nothing either.
        new AppDeeplinkNotificationAction().handleAction(AppHost.app(), "deeplink", "Open", null, "m1",
                Collections.<String, String>emptyMap(), true);
        assertNull(AppHost.nextStarted());
    }

    private static Intent opened(String deeplink) {
        new AppDeeplinkNotificationAction().handleAction(AppHost.app(), "deeplink", "Open", null, "m1", link(deeplink), true);
        return AppHost.nextStarted();
    }

    /**
     * The action reads the deep link from the "value" entry of its payload map.
     */
    private static Map<String, String> link(String deeplink) {
        return Collections.singletonMap("value", deeplink);
    }
}
