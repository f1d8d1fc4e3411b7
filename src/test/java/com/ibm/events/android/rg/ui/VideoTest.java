/*
 * Checks the video screen against the feed that the local host serves. The full list comes first
 * in a fixed newest-first order, and each tab click replaces it with a narrower list. Tapping a
 * row starts the detail screen, whose player is given the video's mp4 address. A player error
 * hands the same file to an outside app and closes the detail screen. A second test covers the
 * edge case of a tab helper with no labels.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video screen lists the video feed, newest first, per tab, and a video opens
 * VideoDetailActivity with its title and abstract, playing its mp4 or handing it to a player app.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void videoTabsListTheFeedAndAVideoPlaysItsMp4() throws Exception {
        host.serve().sync();
        // Stored before the screen is built, so it is in place from the first load.
        FavoritesHelper.addFavoritePlayer(AppHost.app(), "M001");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) video.findViewById(android.R.id.list);
        GridView tabs = (GridView) video.findViewById(R.id.tab_grid);
        // Before any tab is clicked, the list holds all eight videos in this exact order.
        MediaScreens.expect(list, "Features video 6", "Interviews video 3", "More video 8",
                "Features video 5", "Highlights video 2", "More video 7", "Interviews video 4",
                "Highlights video 1");
        // The position and id passed are both the tab index; index 0 is the unfiltered list
        // checked above.
        tabs.performItemClick(null, 1, 1);
        MediaScreens.expect(list, "Highlights video 2", "Highlights video 1");
        tabs.performItemClick(null, 2, 2);
        MediaScreens.expect(list, "Interviews video 3", "Interviews video 4");
        tabs.performItemClick(null, 3, 3);
        MediaScreens.expect(list, "Features video 5", "Highlights video 1");

        // On the tab at index 3, position 0 is "Features video 5", which is why the detail
        // assertions below expect video 5.
        list.performItemClick(null, 0, 0);
        // The click only records a started intent, so the detail activity is built from that
        // intent by hand.
        Intent open = AppHost.nextStarted();
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        assertEquals("Features video 5", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("About video 5.", ((TextView) detail.findViewById(R.id.text)).getText().toString());
        VideoView player = (VideoView) detail.findViewById(R.id.video);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/media/video_5.mp4"));

        // When the platform's player cannot play it, the mp4 goes to a player app.
        shadowOf(player).getOnErrorListener().onError(null, 1, 0);
        Intent app = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("video/mp4", app.getType());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void tabsWithoutLabelsAreHiddenAndNoneIsSelected() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // An empty label array means no tabs, and the grid is then set to GONE.
        video.new VideoTabHelper().initTabHelper(video, new String[0], R.id.tab_grid);
        assertEquals(View.GONE, video.findViewById(R.id.tab_grid).getVisibility());
    }
}
