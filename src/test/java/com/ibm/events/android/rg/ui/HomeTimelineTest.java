/*
 * Loads the home screen over the served updates feed and checks the flat list HomeAdapter builds,
 * with section rows mixed among the items. It then clicks one item of each content type and checks
 * which detail screen starts and which extra that screen receives.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.adapters.HomeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The home screen lists the updates feed's sections and items, and an item opens its
 * content.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void timelineShowsTheUpdatesAndItemsOpenTheirContent() throws Exception {
        host.serve().sync();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(android.R.id.list);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null at first, so the count is read only once it has
                // been set.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });

        // Three sections of two items each, every section row first.
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // 3 sections times (1 section row + 2 items) gives 9 rows.
        assertEquals(9, adapter.getCount());
        assertEquals("outer", adapter.getItem(0).type);
        assertEquals("News update 1", adapter.getItem(1).headline);

        // Each row holds a headline, the activity it must open, and an extra key the Intent must
        // carry.
        String[][] opens = {{"News update 1", NewsDetailActivity.class.getName(), "url"},
                {"Gallery update 1", PhotosDetailActivity.class.getName(), "images"},
                {"Video update 1", VideoDetailActivity.class.getName(), "mp4"}};
        for (String[] open : opens) {
            int position = 0;
            // The position is found by headline, so the test does not depend on where each item
            // falls in the list.
            while (!open[0].equals(adapter.getItem(position).headline)) {
                position++;
            }
            list.performItemClick(null, position, position);
            // The Intent is read right after the click, with no wait, so the activity has to be
            // started during the click itself.
            Intent next = AppHost.nextStarted();
            assertEquals(open[0], open[1], next.getComponent().getClassName());
            assertTrue(open[0], next.hasExtra(open[2]));
        }
    }
}
