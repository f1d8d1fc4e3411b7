/*
 * Robolectric tests that drive the players list and the player detail screen against the feeds the
 * host serves and syncs. Each test builds activities from intents, then polls `AppHost.idleUntil`
 * until an adapter appears or a clock runs out. It then checks adapters, views and the intent
 * `AppHost.nextStarted` returns after a click. The private helper opens the detail screen straight
 * from an intent and waits a fixed two seconds, because a failed related-content fetch leaves
 * nothing to poll for.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PlayersListCursorAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The players list shows the players under their initials, a player opens the detail
 * screen with the bio page, and the related news, photos and videos open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passing or failing, so no test leaves the host running.
        host.stop();
    }

    @Test
    public void playerListOpensTheDetailAndItsRelatedContent() throws Exception {
        // Serving and syncing come before any screen is built, so the screen has synced feed data
        // to load.
        host.serve().sync();
        PlayerActivity players = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        final ListView list = (ListView) players.findViewById(android.R.id.list);
        // The adapter fills asynchronously; without this wait the count below could be read from
        // an empty list.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Eight players, each under a header of its own initial.
        PlayersListCursorAdapter adapter = (PlayersListCursorAdapter) list.getAdapter();
        assertEquals(16, adapter.getCount());
        // Position 0 is a header row, for which the adapter returns a null item; position 1 is the
        // first player.
        assertNull(adapter.getItem(0));
        assertEquals("Archer", adapter.getItem(1).lastName);

        // Position 1 is Archer's row, and the detail URL checked below ends in his id, M001.
        list.performItemClick(null, 1, 1);
        Intent detail = AppHost.nextStarted();
        assertEquals(PlayerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only the ending is checked, because the start of the URL comes from the served base
        // address.
        assertTrue(detail.getStringExtra(PlayerDetailActivity.EXTRA_URL).endsWith("/players/M001.html?fav=false"));

        // The detail screen is built from the captured intent, so it receives exactly the extras
        // the list put in.
        PlayerDetailActivity screen = Robolectric.buildActivity(PlayerDetailActivity.class, detail).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.recommended_content);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is only set once the related-content fetch has returned items.
                return grid.getAdapter() != null;
            }
        });
        // Grid positions 0, 1 and 2 hold the news, photo and video items, in that order.
        String[] opens = {NewsDetailActivity.class.getName(), PhotosDetailActivity.class.getName(),
                VideoDetailActivity.class.getName()};
        assertEquals(opens.length, grid.getAdapter().getCount());
        for (int i = 0; i < opens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(opens[i], AppHost.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void anUnknownPlayerShowsTheNoRelatedMediaText() throws Exception {
        host.serve().sync();
        assertTheDetailShowsNoRelatedMedia("X999");
    }

    @Test
    public void aMalformedRelatedContentBodyKeepsTheNoRelatedMediaText() throws Exception {
        host.serve().sync();
        // The related content address answers with a body that is not JSON.
        CoreSettings.getInstance().putSetting("url_player_related_content", CoreSettings.getInstance()
                .getSetting("base_feed_url").replace("base.json", "geocheck.txt?id=%s"));
        // M001 has related content in the first test, so here only the non-JSON body can leave the
        // grid empty.
        assertTheDetailShowsNoRelatedMedia("M001");
    }

    /**
     * Opens the player's detail screen, lets the related content fetch end, and checks its grid.
     */
    private static void assertTheDetailShowsNoRelatedMedia(String playerId) throws Exception {
        // The bio page URL is `about:blank` rather than a served page, because only the
        // related-content grid is checked here.
        Intent intent = new Intent(AppHost.app(), PlayerDetailActivity.class)
                .putExtra(PlayerDetailActivity.EXTRA_PLAYERID, playerId)
                .putExtra(PlayerDetailActivity.EXTRA_URL, "about:blank");
        PlayerDetailActivity screen = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();
        // No view changes when the fetch fails, so the helper idles for a 2000 ms window instead
        // of waiting on a condition.
        final long end = System.currentTimeMillis() + 2000;
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        TextView empty = (TextView) screen.findViewById(R.id.grid_view_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.no_related_media_for_player), empty.getText().toString());
        // A null adapter shows the failure path never installed one, while the empty text stays
        // visible.
        assertNull(((GridView) screen.findViewById(R.id.recommended_content)).getAdapter());
    }
}
