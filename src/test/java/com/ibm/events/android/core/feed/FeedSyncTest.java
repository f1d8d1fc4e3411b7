/*
 * Tests the feed sync end to end against the local AppHost server. setUp registers one
 * local-broadcast receiver that records each sync outcome in the broadcasts list. Each test starts
 * the server, then triggers a sync by creating FeedDownloadService or calling
 * FeedHelper.downloadBaseFeed. It waits in awaitBroadcast for the first outcome and reads the
 * stored rows back through AppContentProvider with count(). Settings, the geoblock preference and
 * the golf loaders are checked the same way after a sync, and tearDown stops the server after
 * every test.
 */
package com.ibm.events.android.core.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ibm.events.android.core.CoreApplication;
import com.ibm.events.android.core.R;
import com.ibm.events.android.core.loaders.GolfPairingsCursorLoader;
import com.ibm.events.android.core.loaders.GolfPairingsPlayersCursorLoader;
import com.ibm.events.android.core.loaders.GolfScoresPar3ClosestCursorLoader;
import com.ibm.events.android.core.loaders.GolfScoresPar3CursorLoader;
import com.ibm.events.android.core.services.FeedDownloadService;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.providers.AppContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Feed sync from FeedDownloadService against the stand-in feed server, and the rules it
 * rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class FeedSyncTest {

    /** Each feed type of the sample base feed and a table its rows land in. */
    private static final String[][] TABLES = {
            {"feed_main", "settings"}, {"feed_photos", "gallery"}, {"feed_draws", "draws_feed"},
            {"feed_live_channels", "live_video"}, {"feed_4k_live_channels", "live_4k_video"},
            {"feed_news", "news"}, {"feed_video", "video"}, {"feed_players", "players"},
            {"feed_schedule", "schedules"}, {"feed_scores", "scores"},
            {"feed_cmatch", "completed_matches"}, {"feed_scores_showcourt", "scores_showcourt"},
            {"feed_social", "social"}, {"feed_liveblog", "blog"}, {"feed_updates", "update_items"},
            {"feed_stubs", "stubs"}, {"feed_geolocations", "feed_geolocations"},
            {"feed_eventguide", "event_guide"}, {"feed_course", "golf_course"},
            {"feed_golf_players", "golf_players"}, {"feed_masters_now", "golf_masters_now"},
            {"feed_golf_scores", "golf_scores"}, {"feed_golf_scores_par3", "golf_scores_par3"},
            {"feed_pairings", "golf_pairings"}, {"feed_facilities", "golf_facilities"},
            {"feed_golf_news", "golf_news"}, {"feed_countries", "countries"},
            {"feed_cards", "cards"}, {"feed_data", "cards_upset"}, {"feed_visitItems", "visit"},
            {"feed_social_item", "social_instagram"}, {"feed_weather", "weather"}};

    /**
     * One server per test instance; tearDown stops it whether or not the test passed.
     */
    private final AppHost host = new AppHost();
    private Context context;
    /**
     * Actions in arrival order; tests read index 0 as the outcome of the sync they started.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // One receiver covers both filters, so either outcome lands in the same list.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        // Registered before any test triggers a sync, so the first outcome is not missed.
        manager.registerReceiver(receiver, new IntentFilter(FeedDownloadService.FEEDS_UPDATED));
        manager.registerReceiver(receiver, new IntentFilter(FeedDownloadService.NO_FEEDS_UPDATED));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void serviceSyncStoresEveryFeedThenUnchangedHashesFetchNothing() throws Exception {
        // Creating the service starts the first sync here; no explicit download call comes before
        // the wait.
        host.serve();
        ServiceController<FeedDownloadService> service =
                Robolectric.buildService(FeedDownloadService.class).create();

        awaitBroadcast();
        assertEquals(FeedDownloadService.FEEDS_UPDATED, broadcasts.get(0));
        // Every feed type of the base feed must leave at least one row, and a failure names both
        // the feed and the table.
        for (String[] typeAndTable : TABLES) {
            assertTrue(typeAndTable[0] + " rows in " + typeAndTable[1], count(typeAndTable[1]) > 0);
        }
        // feed_main's settings are live and the geoblock check it set off answers "not blocked".
        assertEquals("300000", CoreSettings.getInstance().getSetting("feed_download_interval"));
        final String geoblocked = context.getString(R.string.pref_geoblocked);
        // The geoblock answer is stored later than the sync broadcast, so the looper runs until
        // the preference key exists before FeedHelper is asked.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceManager.getDefaultSharedPreferences(context).contains(geoblocked);
            }
        });
        assertFalse(FeedHelper.isUserGeoblocked(context));

        // Cleared so that index 0 is the outcome of the second sync alone.
        broadcasts.clear();
        // A second sync against the same server: the feed hashes are unchanged, so nothing is
        // fetched and the outcome is NO_FEEDS_UPDATED.
        FeedHelper.downloadBaseFeed(context);
        awaitBroadcast();
        assertEquals(FeedDownloadService.NO_FEEDS_UPDATED, broadcasts.get(0));
        service.destroy();
    }

    @Test
    public void missingAndMalformedFeedsStillEndInFeedsUpdated() throws Exception {
        // The base feed lists four feeds: a valid copy of the news feed, a video feed cut off
        // mid-object, a player URL with no file behind it, and an updates feed whose content list
        // holds a null before one valid entry.
        File folder = Files.createTempDirectory("feeds").toFile();
        Files.copy(new File("stubs/feeds/feed_news.json").toPath(), new File(folder, "feed_news.json").toPath());
        AppHost.write(new File(folder, "feed_video.json"), "{\"content\": [ {\"id\": ");
        AppHost.write(new File(folder, "feed_updates.json"), "{\"content\": [null, {\"type\": \"news\", \"order\": 1,"
                + " \"content\": [{\"order\": 1, \"type\": \"news\", \"content_id\": \"n1\"}]}]}");
        AppHost.write(new File(folder, "base.json"), "{\"feeds\": ["
                + "{\"type\": \"feed_news\", \"url\": \"{{base}}/feed_news.json\", \"hash\": \"{{md5:feed_news.json}}\"},"
                + "{\"type\": \"feed_video\", \"url\": \"{{base}}/feed_video.json\", \"hash\": \"1\"},"
                + "{\"type\": \"feed_players\", \"url\": \"{{base}}/missing.json\", \"hash\": \"2\"},"
                + "{\"type\": \"feed_updates\", \"url\": \"{{base}}/feed_updates.json\", \"hash\": \"3\"}]}");
        host.serve(folder);

        FeedHelper.downloadBaseFeed(context);
        awaitBroadcast();

        // The sync still reports FEEDS_UPDATED although one feed is malformed and one is missing.
        assertEquals(FeedDownloadService.FEEDS_UPDATED, broadcasts.get(0));
        assertTrue(count("news") > 0);
        // The malformed video feed stores no rows, and the null entry in the updates feed is
        // skipped, leaving exactly one update item.
        assertEquals(0, count("video"));
        assertEquals(1, count("update_items"));
    }

    @Test
    public void storedFeedSettingsWinOverDefaultProperties() throws Exception {
        host.serve();
        FeedHelper.downloadBaseFeed(context);
        awaitBroadcast();

        // A fresh start reads defaultproperties.xml, then the settings feed_main stored.
        AppHost.clear(CoreSettings.class);
        CoreSettings.getInstance().init(context);
        // The value stored from feed_main wins over the default properties after the settings are
        // read again.
        assertEquals("300000", CoreSettings.getInstance().getSetting("feed_download_interval"));
        assertEquals("local-video-key", CoreSettings.getInstance().getSetting("brightcove_api_key"));
    }

    @Test
    public void providerFiltersSearchesAndGolfLoadersReturnRows() throws Exception {
        host.serve();
        FeedHelper.downloadBaseFeed(context);
        awaitBroadcast();

        // Provider paths stack: a filter narrows the players, and a search narrows further. So the
        // same search gives one row under the women filter and none under the men filter.
        assertEquals(4, count("players/filter/women"));
        assertEquals(4, count("players/filter/seeds"));
        assertEquals(1, count("players/search/Fay"));
        assertEquals(1, count("players/filter/women/search/Elm"));
        assertEquals(0, count("players/filter/men/search/Elm"));

        // The table names and the loaders below are paired by index, so both arrays must keep the
        // same order.
        String[] tables = {"golf_pairings", "golf_pairings_players", "golf_scores_par3",
                "golf_scores_distance_pin"};
        Cursor[] loaded = {
                new GolfPairingsCursorLoader(context, uri(tables[0]), null, null, null, null).loadInBackground(),
                new GolfPairingsPlayersCursorLoader(context, uri(tables[1]), null, null, null, null).loadInBackground(),
                new GolfScoresPar3CursorLoader(context, uri(tables[2]), null, null, null, null).loadInBackground(),
                new GolfScoresPar3ClosestCursorLoader(context, uri(tables[3]), null, null, null, null).loadInBackground()};
        for (int i = 0; i < tables.length; i++) {
            // A placeholder row comes first, then the table's rows.
            assertTrue(tables[i], count(tables[i]) > 0);
            // Each loader's cursor is one row longer than its table: a table with 5 rows gives a
            // cursor of 6.
            assertEquals(tables[i], count(tables[i]) + 1, loaded[i].getCount());
            // The loader cursors are closed here because count() only closes its own.
            loaded[i].close();
        }
    }

    /** Runs the main looper until a feed broadcast arrives, for at most 20 seconds. */
    private void awaitBroadcast() throws Exception {
        // The main looper runs until the receiver has recorded at least one action.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !broadcasts.isEmpty();
            }
        });
        // idleUntil returning does not by itself mean a broadcast came; this check fails the test
        // when none did.
        assertFalse("no feed broadcast", broadcasts.isEmpty());
    }

    /**
     * Builds a URI under the app provider's authority; the path may be nested, as in
     * players/filter/women.
     */
    private Uri uri(String path) {
        return Uri.parse("content://" + AppContentProvider.APP_CONTENT_AUTHORITY + "/" + path);
    }

    /**
     * Counts the rows for any provider path, plain table or filtered, and closes the cursor before
     * returning.
     */
    private int count(String path) {
        Cursor cursor = context.getContentResolver().query(uri(path), null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
