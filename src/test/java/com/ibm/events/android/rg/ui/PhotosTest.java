/*
 * Runs the photos screen against the served feed with M001 as a favourite player. It narrows the
 * galleries by date and by the favourites tab, then restores the full list and opens Gallery 2 in
 * PhotosDetailActivity. There it checks the pager, the share text and the previous and next links,
 * then rebuilds the screen without photos. A second test checks that the chosen date survives the
 * activity being recreated.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The photos screen lists the galleries, the date filter and favourites tab narrow
 * them, and a gallery opens PhotosDetailActivity, whose pager pages through its photos and which
 * moves to the previous and next gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void galleriesFilterAndPageThroughTheirPhotos() throws Exception {
        host.serve().sync();
        FavoritesHelper.addFavoritePlayer(AppHost.app(), "M001");
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        ListView list = (ListView) photos.findViewById(android.R.id.list);
        Spinner dates = (Spinner) photos.findViewById(R.id.filter_spinner);
        MediaScreens.expect(list, "Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5",
                "Gallery 6");
        // Entry 3 after "All Dates" holds Galleries 5 and 6.
        MediaScreens.pick(dates, 3);
        MediaScreens.expect(list, "Gallery 5", "Gallery 6");
        // The tab views exist only after layout, so getChildAt(1) would find nothing without this.
        MediaScreens.layOut(photos);
        GridView tabs = (GridView) photos.findViewById(R.id.news_grid_view);
        tabs.getChildAt(1).performClick();
        // Gallery 1 shows despite the date filter, so the favourites tab lists favourite galleries
        // of any date.
        MediaScreens.expect(list, "Gallery 1", "Gallery 5");
        tabs.getChildAt(0).performClick();
        // Back on the first tab with entry 0, "All Dates", the full list returns.
        MediaScreens.pick(dates, 0);
        MediaScreens.expect(list, "Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5",
                "Gallery 6");

        list.performItemClick(null, 1, 1);
        Intent open = AppHost.nextStarted();
        PhotosDetailActivity detail = Robolectric.buildActivity(PhotosDetailActivity.class, open).setup().get();
        MediaScreens.layOut(detail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The first photo of a gallery is its cover and gets no page.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Laying out again makes the pager build the views of the page it just moved to.
        MediaScreens.layOut(detail);
        ArrayList<View> found = new ArrayList<>();
        pager.findViewsWithText(found, "Gallery 2 photo 3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The share text carries the caption of the photo on the current page.
        assertTrue(detail.getShareIntent().getStringExtra(Intent.EXTRA_TEXT).contains("Gallery 2 photo 3"));

        detail.findViewById(R.id.next_gallery_layout).performClick();
        // Gallery 2's neighbours in list order are Gallery 3 after it and Gallery 1 before it.
        assertEquals("Gallery 3", AppHost.nextStarted().getStringExtra(PhotosDetailActivity.EXTRA_TITLE));
        detail.findViewById(R.id.prev_gallery_layout).performClick();
        assertEquals("Gallery 1", AppHost.nextStarted().getStringExtra(PhotosDetailActivity.EXTRA_TITLE));

        // A gallery without image items is opened without the photos extra.
        open.removeExtra(PhotosDetailActivity.EXTRA_PHOTOS);
        PhotosDetailActivity empty = Robolectric.buildActivity(PhotosDetailActivity.class, open).setup().get();
        MediaScreens.layOut(empty);
        // Without photos, there is no share Intent.
        assertNull(empty.getShareIntent());
    }

    @Test
    public void chosenDateStaysWhenTheScreenIsRecreated() throws Exception {
        host.serve().sync();
        ActivityController<PhotosActivity> screen = Robolectric.buildActivity(PhotosActivity.class).setup();
        MediaScreens.pick((Spinner) screen.get().findViewById(R.id.filter_spinner), 3);
        MediaScreens.expect((ListView) screen.get().findViewById(android.R.id.list), "Gallery 5", "Gallery 6");
        // recreate destroys the activity and builds a new one from its saved state, and the date
        // filter must carry across.
        screen.recreate();
        MediaScreens.expect((ListView) screen.get().findViewById(android.R.id.list), "Gallery 5", "Gallery 6");
    }
}
