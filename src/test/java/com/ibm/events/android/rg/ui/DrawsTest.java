/*
 * Drives the draws list and draws detail screens under Robolectric and checks what they show. The
 * first test walks the whole path: the list loads after host.serve().sync(), a click on a row
 * yields an Intent, and the test builds DrawsDetailActivity itself from that Intent. The other two
 * tests build the detail screen straight from an Intent, one with an empty match list and one with
 * matches read from the MS.json stub and edited to leave a gap in the rounds. The texts helper
 * flattens a view tree into one string that the assertions search.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.response.DrawsDetailResponse;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The draws screen lists the events' draws, a draw opens its rounds pager on the first
 * round still to be played, and each page shows its matches with players and scores.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawsTest {

    /**
     * A new instance, and so a new host, exists for every test, and tearDown stops it after each
     * one, whether the test passed or failed.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void aDrawOpensItsRoundsWithTheirMatches() throws Exception {
        host.serve().sync();
        DrawsActivity draws = Robolectric.buildActivity(DrawsActivity.class).setup().get();
        final ListView list = (ListView) draws.findViewById(android.R.id.list);
        // The count is read only once the condition given to idleUntil holds; reading it straight
        // after setup could see an empty adapter.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // With a null convertView, getView builds a fresh row, and texts joins the visible texts
        // under it; only the event name shows on this row.
        assertEquals("Men's Singles", texts(list.getAdapter().getView(0, null, list)));

        // A null view and id 0 are enough to reach the list's item click handling for position 0.
        list.performItemClick(null, 0, 0);
        // A one-element array lets the anonymous Callable hand back the started Intent, since a
        // captured local must be effectively final.
        final Intent[] next = new Intent[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = AppHost.nextStarted()) != null;
            }
        });
        assertEquals(DrawsDetailActivity.class.getName(), next[0].getComponent().getClassName());

        // Building the detail screen from the captured Intent gives it the same extras the list
        // put there.
        DrawsDetailActivity detail = Robolectric.buildActivity(DrawsDetailActivity.class, next[0]).setup().get();
        AppHost.idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        TextView heading = (TextView) detail.findViewById(R.id.draws_detail_page_heading);
        // Three rounds; the final is still to be played, so the pager opens on it.
        assertEquals(3, pager.getAdapter().getCount());
        // Pages are numbered 0 to 2, so index 2 is the final.
        assertEquals(2, pager.getCurrentItem());
        // The heading reads "<event> - <round>".
        assertEquals("Men's Singles - Final", heading.getText().toString());
        pager.setCurrentItem(0);
        AppHost.idle();
        assertEquals("Men's Singles - Round 1", heading.getText().toString());
        // The assertions use contains rather than equals, because texts walks every visible child
        // of the pager, and that can be more than the current page.
        String page = texts(pager);
        // Each match row reads player (country), that player's set scores, then the opponent and
        // theirs, so 6 6 against 3 4 is two sets won 6-3 and 6-4.
        assertTrue(page, page.contains("A. Archer (GBR) 6 6 D. Dune (ITA) 3 4"));
        assertTrue(page, page.contains("B. Berg (SWE) 6 6 C. Clay (USA) 3 4"));
    }

    @Test
    public void anEmptyDrawShowsTheMessage() throws Exception {
        // No host.serve here: the detail screen works only from the intent's event name and its
        // empty match list.
        Intent intent = new Intent(AppHost.app(), DrawsDetailActivity.class)
                .putExtra(DrawsDetailActivity.EXTRA_EVENT, "Mixed Doubles")
                .putParcelableArrayListExtra(DrawsDetailActivity.EXTRA_MATCHES, new ArrayList<MatchItem>());
        DrawsDetailActivity detail = Robolectric.buildActivity(DrawsDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.draws_detail_message).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void aDrawWithAMissingRoundShowsTheRoundsBeforeTheGap() throws Exception {
        // The stub path is relative to the working directory the tests run in.
        DrawsDetailResponse draw = new Gson().fromJson(new FileReader("stubs/feeds/draws/MS.json"), DrawsDetailResponse.class);
        // The final, still to be played, is numbered 4 though there is no round 3.
        draw.matchItems.get(draw.matchItems.size() - 1).round = "4";
        Intent intent = new Intent(AppHost.app(), DrawsDetailActivity.class)
                .putExtra(DrawsDetailActivity.EXTRA_EVENT, draw.eventName)
                .putParcelableArrayListExtra(DrawsDetailActivity.EXTRA_MATCHES, draw.matchItems);
        DrawsDetailActivity detail = Robolectric.buildActivity(DrawsDetailActivity.class, intent).setup().get();
        AppHost.idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // With the final renumbered to 4, only rounds 1 and 2 get pages, and the test expects the
        // pager to stay on page 0.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Men's Singles - Round 1",
                ((TextView) detail.findViewById(R.id.draws_detail_page_heading)).getText().toString());
    }

    /** The visible texts under the view, space separated. */
    private static String texts(View v) {
        // A hidden view adds nothing, and neither do any of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons extend TextView, so they land here too, and their own children are not walked.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test in the loop condition makes a view that is neither a TextView nor a
        // ViewGroup give an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Empty results are skipped, so the space goes in only between two non-empty texts and
            // never at the start.
            if (!t.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(t);
            }
        }
        return out.toString();
    }
}
