package com.ibm.events.android.core.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.base.TennisScoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The scoring rules the live messages rest on: coded sets, game points and advantage, tie-breaks
 * (advantage-set and super tie-break events), doubles teams, match statuses and stats, as
 * ScoringSubscriberClient parses them into what ScoresHelper hands the screens; and how
 * TennisScoreUtils shows a set with its tie-break.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

    private final AppHost host = new AppHost();
    private ScoringSubscriberClient client;

    @Before
    public void setUp() throws Exception {
        // Messages are handed to the client directly here; no broker, and no polling client.
        CoreSettings.getInstance().putSetting("mode_scoring", "feed");
        client = new ScoringSubscriberClient(true, true, AppHost.app(), null, null, true);
        client.parseMIPMessage("1|1301|MS|2|A. Archer,Adam,Archer [1]|M001:GBR|||B. Berg,Bruno,Berg|M002:SWE"
                + "^^2|2301|WS|Q|E. Elm,Eva,Elm|W001:FRA|||F. Field,Fay,Field|W002:AUS"
                + "^^3|3301|XD|1|A. Archer,Adam,Archer|M001:GBR|E. Elm,Eva,Elm|W001:FRA"
                + "|B. Berg,Bruno,Berg|M002:SWE|F. Field,Fay,Field|W002:AUS");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void matchesInProgressSinglesAndDoubles() {
        MatchItem singles = match("1301");
        assertEquals("Centre Court", singles.court);
        assertEquals("Men's Singles - Round 2", singles.event);
        assertEquals("1", singles.teamOneScore.seed);
        assertEquals("A. Archer", singles.teamOneScore.playerOneName);
        assertNull(singles.teamOneScore.playerTwoName);
        assertEquals("Women's Singles - Quarterfinals", match("2301").event);
        MatchItem doubles = match("3301");
        assertEquals("E. Elm", doubles.teamOneScore.playerTwoName);
        assertEquals("W002", doubles.teamTwoScore.playerTwoId);
        assertEquals("AUS", doubles.teamTwoScore.playerTwoCountry);
    }

    @Test
    public void setsGamePointsAndStatuses() {
        // 6-4 2-3, 40-AD, team two serving, 95 minutes.
        client.parseScoreMessage(score("1301", "C", "B", "GACA", "EADA", "3", "A", "95", "010000"));
        MatchItem m = match("1301");
        assertEquals("6", m.teamOneScore.set1Score);
        assertEquals("2", m.teamOneScore.set2Score);
        assertEquals("3", m.teamTwoScore.set2Score);
        assertEquals("", m.teamOneScore.gameScore);
        assertEquals(ScoreParser.AD, m.teamTwoScore.gameScore);
        assertEquals("1", m.teamOneScore.currentSet);
        assertTrue(m.teamTwoScore.served);
        assertFalse(m.teamOneScore.served);
        assertEquals("In Progress", m.status);
        assertEquals("1:35", m.duration);

        // 15-30, then won by team one in straight sets: no server, no points, the winner flagged.
        client.parseScoreMessage(score("1301", "A", "B", "GACA", "EADA", "1", "2", "", "010000"));
        assertEquals("15", match("1301").teamOneScore.gameScore);
        assertEquals("30", match("1301").teamTwoScore.gameScore);
        client.parseScoreMessage(score("1301", "A", "F", "GAGAGA", "EADAAA", "", "", "", "011100"));
        m = match("1301");
        assertEquals("Completed", m.status);
        assertTrue(m.teamOneScore.winner);
        assertFalse(m.teamTwoScore.winner);
        assertFalse(m.teamOneScore.served);
        assertEquals("", m.teamOneScore.gameScore);
        assertEquals("6", m.teamOneScore.set3Score);

        // A retirement is a result too, here won by team two.
        client.parseScoreMessage(score("2301", "A", "I", "EA", "CA", "0", "0", "", "000000"));
        assertTrue(match("2301").teamTwoScore.winner);
        assertEquals("Retired", match("2301").status);
    }

    @Test
    public void tieBreaksAdvantageSetsAndSuperTieBreaks() {
        // 6-6 in the first set: a tie-break, its points shown as counted.
        client.parseScoreMessage(score("1301", "A", "B", "GA", "GA", "5", "3", "", "000000"));
        MatchItem m = match("1301");
        assertTrue(m.teamOneScore.tieBreakInProgress);
        assertEquals("5", m.teamOneScore.gameScore);
        assertEquals("3", m.teamTwoScore.gameScore);

        // 7-6 (7-4) then 6-6 in a women's third set, played out as an advantage set.
        client.parseScoreMessage(score("2301", "A", "B", "HHDAGA", "GEGAGA", "2", "3", "", "012000"));
        m = match("2301");
        assertEquals("7", m.teamOneScore.set1Score);
        assertEquals("7", m.teamOneScore.set1TieBreak);
        assertEquals("4", m.teamTwoScore.set1TieBreak);
        assertFalse(m.teamOneScore.tieBreakInProgress);
        assertEquals("30", m.teamOneScore.gameScore);
        assertEquals("40", m.teamTwoScore.gameScore);

        // The same 6-6 in a men's fifth set is an advantage set; in a men's third set a tie-break.
        client.parseScoreMessage(score("1301", "A", "B", "GAAAGAAAGA", "AAGAAAGAGA", "1", "0", "", "012120"));
        assertFalse(match("1301").teamOneScore.tieBreakInProgress);
        assertEquals("15", match("1301").teamOneScore.gameScore);
        client.parseScoreMessage(score("1301", "A", "B", "GAAAGA", "AAGAGA", "1", "0", "", "012000"));
        assertTrue(match("1301").teamOneScore.tieBreakInProgress);

        // A mixed doubles third set is a super tie-break: its points pass through as sent.
        client.parseScoreMessage(score("3301", "A", "B", "GAAABA", "AAGAAA", "8", "6", "", "012000"));
        assertEquals("8", match("3301").teamOneScore.gameScore);
        assertEquals("6", match("3301").teamTwoScore.gameScore);
    }

    @Test
    public void statsOfAMatchInProgress() {
        client.parseStatMessage("1301|Aces|5|3|Double faults|1|2|Winners");
        assertEquals(2, StatsHelper.getInstance().getValuesForMatch("1301").size());
        assertEquals("Double faults", StatsHelper.getInstance().getValuesForMatch("1301").get(1).name);
        assertEquals("2", StatsHelper.getInstance().getValuesForMatch("1301").get(1).teamTwoValue);
        assertTrue(match("1301").stats);
    }

    @Test
    public void aSetShowsItsTieBreakRaisedOnceDecided() {
        Spanned won = TennisScoreUtils.getScoreString("7", "6", "7", "4", false, true, true);
        assertEquals("77", won.toString());
        assertEquals(1, won.getSpans(0, 2, SuperscriptSpan.class).length);
        // While the tie-break is played, or without one, the games alone.
        assertEquals("6", TennisScoreUtils.getScoreString("6", "6", "5", "3", true, true, false).toString());
        assertEquals("6", TennisScoreUtils.getScoreString("6", "4", "0", "0", false, true, true).toString());
        // A super tie-break at 0-0 games shows nothing while live.
        assertEquals("", TennisScoreUtils.getScoreString("0", "0", "0", "3", false, true, false).toString());
    }

    private static MatchItem match(String id) {
        for (MatchItem m : ScoresHelper.getInstance(AppHost.app()).getValues()) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new AssertionError("no match " + id);
    }

    /** A score message: fields 10-15 and the set durations left empty. */
    private static String score(String id, String server, String status, String sets1, String sets2,
            String points1, String points2, String minutes, String setsWon) {
        return id + "|" + server + "|" + status + "|Day 3|0|" + sets1 + "|" + sets2 + "|" + points1 + "|" + points2
                + "||||||||" + minutes + "||||||" + setsWon;
    }

    @Test
    public void scoresOfAMatchListedWithoutTeamScoresAreKept() {
        // The scores list names match 4301 before it has team scores; once live, the match takes
        // them over.
        MatchItem listed = new MatchItem();
        listed.id = "4301";
        ScoresHelper.getInstance(AppHost.app()).setValues(new ArrayList<MatchItem>(Collections.singletonList(listed)));
        client.parseMIPMessage("4|4301|WS|1|G. Grove,Gia,Grove|W003:ESP|||H. Hill,Hana,Hill|W004:JPN");
        client.parseScoreMessage(score("4301", "A", "B", "GAEA", "EACA", "1", "0", "", "010000"));
        assertEquals("6", match("4301").teamOneScore.set1Score);
        assertEquals("2", match("4301").teamTwoScore.set2Score);
    }
}
