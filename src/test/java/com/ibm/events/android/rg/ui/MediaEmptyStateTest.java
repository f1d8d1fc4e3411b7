package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The rules the video, news and photos screens rest on when there is nothing to show: an empty
 * feed leaves each screen on its empty state, and the favourites tab with no favourite players
 * selects nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaEmptyStateTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void emptyFeedsShowTheEmptyState() throws Exception {
        for (Class<? extends Activity> screen : new Class[] {NewsActivity.class, PhotosActivity.class,
                VideoActivity.class}) {
            waitForEmpty(Robolectric.buildActivity(screen).setup().get());
        }
    }

    @Test
    public void favoritesTabWithoutFavoritesSelectsNothing() throws Exception {
        host.serve().sync();
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ((android.widget.GridView) news.findViewById(R.id.tab_grid)).performItemClick(null, 1, 1);
        assertEquals(news.getString(R.string.no_favorites_selected), waitForEmpty(news));

        Activity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        MediaScreens.layOut(photos);
        ((android.widget.GridView) photos.findViewById(R.id.news_grid_view)).getChildAt(1).performClick();
        assertEquals(news.getString(R.string.no_favorites_selected), waitForEmpty(photos));

        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ((android.widget.GridView) video.findViewById(R.id.tab_grid)).performItemClick(null, 3, 3);
        assertEquals(news.getString(R.string.no_favorites_selected), waitForEmpty(video));
    }

    /** Waits for the screen's list to show its empty text, and returns that text. */
    private static String waitForEmpty(Activity screen) throws Exception {
        final TextView empty = (TextView) screen.findViewById(R.id.list_view_empty);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        return empty.getText().toString();
    }
}
