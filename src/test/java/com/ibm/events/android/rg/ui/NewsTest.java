/*
 * Runs the news list against the served feed with M001 as a favourite player. It narrows the list
 * by date, then by the favourites tab, and then opens a story in NewsDetailActivity to check its
 * page URL and share Intent.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news list shows the news feed, its date filter and favourites tab narrow it, and a
 * story opens in NewsDetailActivity with its page, title and share link.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void newsListFiltersAndOpensTheStoryWithItsShareLink() throws Exception {
        host.serve().sync();
        // The favourite is stored before the screen is built, so the favourites tab has a player
        // to match.
        FavoritesHelper.addFavoritePlayer(AppHost.app(), "M001");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = (ListView) news.findViewById(android.R.id.list);
        MediaScreens.expect(list, "News story 1", "News story 2", "News story 3", "News story 4",
                "News story 5", "News story 6");

        // Dates in feed order after "All Dates": the second is Monday 25 May 2026.
        MediaScreens.pick((Spinner) news.findViewById(R.id.filter_spinner), 2);
        // Stories 3 and 4 are the ones dated that day.
        MediaScreens.expect(list, "News story 3", "News story 4");
        ((GridView) news.findViewById(R.id.tab_grid)).performItemClick(null, 1, 1);
        // Story 1 is back though it is not in the chosen date, so the favourites tab shows
        // favourite stories of any date.
        MediaScreens.expect(list, "News story 1", "News story 5");

        // Position 1 of the favourites list is News story 5.
        list.performItemClick(null, 1, 1);
        Intent open = AppHost.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.webview);
        // The detail screen loads the story's page into its WebView; Robolectric's shadow records
        // the last URL loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/news_5.html"));
        Intent share = detail.getShareIntent();
        assertEquals("News story 5", share.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/news_5.html"));
    }
}
