/*
 * Tests the scores list, the results filters, SlamTracker navigation and the home scoreboard, plus
 * live updates through an embedded moquette MQTT broker. `MIP` and `POINT` are pipe-delimited
 * messages published to broker topics; `ScoringService` takes them in, and the list shown on
 * screen changes. `text` measures and lays out the list at a fixed size so its rows exist as
 * children. `idleUntilCount` waits for a given adapter count with rows drawn, and `run` drives an
 * animation to its end. The third test builds the list adapter by itself to check recycled rows.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.TeamItemScore;
import com.ibm.events.android.core.services.ScoringService;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.ScoresListArrayAdapter;
import com.ibm.events.android.rg.base.TennisPagerScoreboardViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.moquette.broker.Server;

/**
 * The scores screen shows the scores feeds' matches, the results' day and event filters
 * narrow them, a match opens SlamTracker, the home scoreboard pages through the show courts, and
 * messages published to a real broker change the scores shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    /** Live matches on courts 4 and 1-3 (court names, event codes, rounds as the settings name them). */
    public static final String MIP = "4|4302|WD|1|E. Elm,Eva,Elm|W001:FRA|F. Field,Fay,Field|W002:AUS"
            + "|G. Grove,Gia,Grove [4]|W003:ESP|H. Hill,Hana,Hill|W004:JPN"
            + "^^1|1301|MS|2|A. Archer,Adam,Archer|M001:GBR|||B. Berg,Bruno,Berg [2]|M002:SWE"
            + "^^2|2301|WS|2|E. Elm,Eva,Elm|W001:FRA|||F. Field,Fay,Field|W002:AUS"
            + "^^3|3301|MD|1|A. Archer,Adam,Archer|M001:GBR|B. Berg,Bruno,Berg|M002:SWE"
            + "|C. Clay,Carl,Clay|M003:USA|D. Dune,Dario,Dune|M004:ITA";

    /** Match 1301 at 6-4 4-2 and 15-0, team one serving (fields as ScoreParser reads them). */
    public static final String POINT = "1301|A|B|Day 3|0|GAEA|EACA|1|0|180,112|||||||81|41|40||||010000";

    private final AppHost host = new AppHost();
    /**
     * The broker and scoring service are null in any test that does not start them; `tearDown`
     * checks for that.
     */
    private Server broker;
    private Service scoring;

    @After
    public void tearDown() throws Exception {
        if (scoring != null) {
            scoring.onDestroy();
        }
        if (broker != null) {
            broker.stopServer();
        }
        host.stop();
    }

    @Test
    public void scoresScreenFiltersResultsAndFollowsTheBroker() throws Exception {
        host.serve().sync();
        // Started before the scoring service is created, so the service finds a broker where the
        // settings point.
        broker = AppHost.startBroker();
        scoring = Robolectric.buildService(ScoringService.class).create().get();
        ScoresActivity scores = Robolectric.buildActivity(ScoresActivity.class).setup().get();
        final ListView live = (ListView) scores.findViewById(android.R.id.list);
        // The four matches from the scores feed, before any broker message arrives.
        idleUntilCount(live, 4);
        assertEquals("Centre Court", text(live, 0, R.id.score_courtheader));

        // The matches in progress arrive, then a point and a game for match 1301 (6-4 4-2, 15-0).
        AppHost.publish(broker, "event/tennis/mip", MIP);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The first row changing to Court Three shows the published match list has
                // replaced the feed's.
                return "Court Three".equals(text(live, 0, R.id.score_courtheader));
            }
        });
        // The message carries no status: every match it brings reads as in progress, also in the
        // row that showed the finished match before.
        for (int row = 0; row < 4; row++) {
            assertEquals("In Progress", text(live, row, R.id.score_list_playerlegend));
        }
        AppHost.publish(broker, "event/tennis/score", POINT);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Row 1 is match 1301; "4" is team one's second-set games from 6-4 4-2, which the
                // point message brings.
                return "4".equals(text(live, 1, R.id.score_box_set2));
            }
        });
        assertEquals("15", text(live, 1, R.id.score_box_points));
        assertEquals("In Progress", text(live, 1, R.id.score_list_playerlegend));

        // Results: day 1 by default, day 2 and then its women's singles only.
        GridView tabs = (GridView) scores.findViewById(R.id.news_grid_view);
        // The second tab opens the results; idling lets its load begin.
        tabs.getChildAt(1).performClick();
        AppHost.idle();
        // Redrawn, the tapped tab stays the highlighted one.
        int white = scores.getResources().getColor(R.color.white);
        // The tab views are redrawn from their current children, the way recycling would redraw
        // them.
        assertEquals(white, ((TextView) tabs.getAdapter().getView(1, tabs.getChildAt(1), tabs)).getCurrentTextColor());
        assertTrue(white != ((TextView) tabs.getAdapter().getView(0, tabs.getChildAt(0), tabs)).getCurrentTextColor());
        final ListView results = (ListView) scores.findViewById(android.R.id.list);
        idleUntilCount(results, 4);
        // Position 1 of the first spinner selects day 2; the adapter changes at once, so its first
        // item is read without a wait.
        MediaScreens.pick((Spinner) scores.findViewById(R.id.filter_spinner), 1);
        assertEquals("1201", ((ScoresListArrayAdapter) results.getAdapter()).getItem(0).id);
        // Position 2 of the second spinner keeps only the women's singles, leaving two rows.
        MediaScreens.pick((Spinner) scores.findViewById(R.id.filter_spinner_two), 2);
        idleUntilCount(results, 2);
        assertEquals("Women's Singles", ((ScoresListArrayAdapter) results.getAdapter()).getItem(1).eventName);

        // The first result row opens SlamTracker with that match's id, 2201.
        results.performItemClick(null, 0, 0);
        Intent tracker = AppHost.nextStarted();
        assertEquals(SlamTrackerActivity.class.getName(), tracker.getComponent().getClassName());
        assertEquals("2201", tracker.getStringExtra("matchId"));

        // The home scoreboard: the show courts only, a tile per match, the handle collapses it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // Three pages from the four live matches: only the show courts get a page.
        assertEquals(3, pager.getAdapter().getCount());
        TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem tile =
                (TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem) pager.getChildAt(0).getTag();
        // Page 0 holds match 1301, which the match message puts on court 1.
        assertEquals("1301", tile.matchItem.id);
        View board = home.findViewById(R.id.scoreboard_container);
        home.findViewById(R.id.handle).performClick();
        // The handle starts an animation; visibility changes only when it ends, so it is driven to
        // the end here.
        run(board.getAnimation());
        assertEquals(View.GONE, board.getVisibility());
        home.findViewById(R.id.handle).performClick();
        run(board.getAnimation());
        assertEquals(View.VISIBLE, board.getVisibility());
        // After expanding, the board must have a real height, not only be visible.
        assertTrue(board.getLayoutParams().height > 0);
        // Pending tasks run before `tearDown` stops the service, broker and host.
        AppHost.idle();
    }

    @Test
    public void withoutABrokerTheFeedScoresShow() throws Exception {
        host.serve().sync();
        // The settings name a broker that is gone.
        AppHost.startBroker().stopServer();
        scoring = Robolectric.buildService(ScoringService.class).create().get();
        ScoresActivity scores = Robolectric.buildActivity(ScoresActivity.class).setup().get();
        ListView live = (ListView) scores.findViewById(android.R.id.list);
        idleUntilCount(live, 4);
        // Without broker messages, the first row shows the points from the scores feed.
        assertEquals("30", text(live, 0, R.id.score_box_points));
    }

    @Test
    public void aRecycledRowShowsAStartedMatchWithKnownNames() throws Exception {
        ArrayList<MatchItem> matches = new ArrayList<>();
        // Row 0 has no player name and row 1 has one, so drawing row 1 into row 0's view checks
        // that name and colour are set again on a recycled row.
        for (String name : new String[] {null, "A. Archer"}) {
            MatchItem match = new MatchItem();
            match.teamOneScore = new TeamItemScore();
            match.teamTwoScore = new TeamItemScore();
            match.teamOneScore.playerOneName = name;
            match.teamTwoScore.playerOneName = "B. Berg";
            match.teamOneScore.seed = "";
            match.teamTwoScore.seed = "";
            // Live at 0-0 in the first set, with no tiebreak values.
            match.teamOneScore.set1Score = "0";
            match.teamTwoScore.set1Score = "0";
            match.teamOneScore.set1TieBreak = null;
            match.teamTwoScore.set1TieBreak = null;
            matches.add(match);
        }
        ScoresListArrayAdapter adapter = new ScoresListArrayAdapter(AppHost.app(), R.layout.scores_list_item_rg, matches);
        ListView list = new ListView(AppHost.app());
        View row = adapter.getView(0, null, list);
        // The same view comes back, which shows the adapter reuses the view passed in.
        assertEquals(row, adapter.getView(1, row, list));
        TextView names = (TextView) row.findViewById(R.id.score_box_row1_rg).findViewById(R.id.score_box_playernames);
        assertTrue(names.getText().toString().startsWith("A. Archer"));
        assertEquals(AppHost.app().getResources().getColor(R.color.rg_grey_dark), names.getCurrentTextColor());
        assertEquals("0", ((TextView) row.findViewById(R.id.score_box_row1_rg).findViewById(R.id.score_box_set1)).getText().toString());
    }

    /** Plays an animation to its end, as drawing frames would. */
    private static void run(Animation a) {
        long start = AnimationUtils.currentAnimationTimeMillis();
        // The first call fixes the animation's start time; the second, 1000 ms later, ends any
        // animation shorter than one second.
        a.getTransformation(start, new Transformation());
        a.getTransformation(start + 1000, new Transformation());
    }

    private static void idleUntilCount(final ListView list, final int count) throws Exception {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for child rows, not only a count, means a row already exists when `text`
                // reads one.
                return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0;
            }
        });
        assertEquals(count, list.getAdapter().getCount());
    }

    /** The text of a view in a list row, looked up in team one's row for score cells. */
    private static String text(ListView list, int row, int id) {
        // An exact 480 by 2000 layout gives all four rows a child view; with the list at the top,
        // child index equals adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View v = list.getChildAt(row);
        View team = v.findViewById(R.id.score_box_row1_rg);
        View found = team.findViewById(id);
        // Score cells sit in team one's row; a view not found there, such as the court header, is
        // looked up in the row itself.
        return ((TextView) (found != null ? found : v.findViewById(id))).getText().toString();
    }
}
