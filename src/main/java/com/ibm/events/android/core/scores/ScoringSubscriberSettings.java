/*
 * Loads scoring lookup tables and event rule lists from settings once, in the constructor, and
 * then answers questions about matches from them. These cover names for court, event, round and
 * status codes, which events are doubles or use special third or fifth sets, and which icon to
 * show for a player. The constructor parses comma-separated key=value strings into Properties and
 * plain comma lists into arrays. The query methods only read those fields, and status codes are
 * compared as single-letter literals inside each method.
 */
package com.ibm.events.android.core.scores;

import android.content.Context;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.util.Properties;

public class ScoringSubscriberSettings {
	public static String MATCH_WINNER = "winner";

	/**
	 * Only read through getScoreClearMillis; nothing in this class changes it.
	 */
	private int scoreClearMillis = 10000; // 10 seconds

	private boolean finalTiebreak;

	private Properties eventCodes = new Properties();
	private Properties matchStatuses;
	private Properties courtNames;
	private Properties roundNames;
	private String showCourts;

	// Pair (comma separated list) of event codes for doubles matches
	private String[] doublesEvents;

	// Pair (comma separated list) of event codes whose third set is a super
	// tiebreak
	private String[] superTiebreakEvents;

	// Pair (comma separated list) of event codes whose 3rd set is played as an
	// advantage set, without a tie break
	private String[] thirdSetTiebreakEvents;

	// Pair (comma separated list) of event codes whose 5th set is played as an
	// advantage set, without a tie break
	private String[] fifthSetTiebreakEvents;

	public ScoringSubscriberSettings(Context context) {
		// SCORING -> Event codes, in key=value, comma separated list
		String eventStrings[] = CoreSettings.getLocalisedSetting(
				"id_scoring_eventcodes", ",").split(",");

		// Each comma-separated entry must hold "key=value": the text before the first "=" becomes
		// the key and the text up to any next "=" the value. If the setting returns only ",",
		// split drops the trailing empty strings and the loop runs zero times.
		for (int i = 0; i < eventStrings.length; i++) {
			Utils.log(ScoringSubscriberSettings.class.getSimpleName(), "eventStrings["+i+"]=" + eventStrings[i]);
			String[] e = eventStrings[i].split("=");
			eventCodes.put(e[0], e[1]);
		}

		matchStatuses = new Properties();
		String[] statusstrings = CoreSettings.getLocalisedSetting(
				"id_scoring_match_statuses", ",").split(",");
		for (int i = 0; i < statusstrings.length; i++) {
			String[] e = statusstrings[i].split("=");
			matchStatuses.put(e[0], e[1]);
		}
		courtNames = new Properties();
		String[] courtstrings = CoreSettings.getLocalisedSetting(
				"id_scoring_court_names", ",").split(",");
		for (int i = 0; i < courtstrings.length; i++) {
			String[] e = courtstrings[i].split("=");
			courtNames.put(e[0], e[1]);
		}
		roundNames = new Properties();
		String[] roundstrings = CoreSettings.getLocalisedSetting(
				"id_scoring_round_names", ",").split(",");
		for (int i = 0; i < roundstrings.length; i++) {
			String[] e = roundstrings[i].split("=");
			roundNames.put(e[0], e[1]);
		}
		showCourts = CoreSettings.getInstance().getSetting("id_showcourts", "");

		// Unlike the lists below, there is no blank check here: "," splits to an empty array, but
		// an empty string would give a one-element array holding "".
		doublesEvents = CoreSettings.getInstance()
				.getSetting("id_scoring_doubles_events", ",").split(",");
		final String superTiebreakEventsStr = CoreSettings.getInstance()
				.getSetting("id_scoring_super_tiebreak_events", ",");
		// A blank or whitespace-only setting becomes an empty array, so the lookup loops match
		// nothing instead of comparing against a single "" entry.
		if (superTiebreakEventsStr.trim().isEmpty())
			superTiebreakEvents = new String[] {};
		else
			superTiebreakEvents = superTiebreakEventsStr.split(",");

		final String thirdSetTiebreakEventsStr = CoreSettings.getInstance()
				.getSetting("id_scoring_third_set_ad_events", "");
		if (thirdSetTiebreakEventsStr.trim().isEmpty())
			thirdSetTiebreakEvents = new String[] {};
		else
			thirdSetTiebreakEvents = thirdSetTiebreakEventsStr.split(",");

		final String fifthSetTiebreakEventsStr = CoreSettings.getInstance()
				.getSetting("id_scoring_fifth_set_ad_events", "");
		if (fifthSetTiebreakEventsStr.trim().isEmpty())
			fifthSetTiebreakEvents = new String[] {};
		else
			fifthSetTiebreakEvents = fifthSetTiebreakEventsStr.split(",");

	}

	/**
	 * Returns "server", MATCH_WINNER or "". For statuses B to E, player "1" gets the server flag
	 * when currentServer is A or B, and player "2" gets it when currentServer is C or D. Otherwise
	 * F, H, J and L mark player "1" the winner, and G, I, K and M mark player "2". Example: ("2",
	 * "C", "D") gives "server", and ("2", anything, "K") gives MATCH_WINNER. playerNum and
	 * matchStatusId must be non-null because equals is called on them.
	 */
	public String getIconAttributeValueForPlayer(String playerNum,
			String currentServer, String matchStatusId) {
		String iconValue = "";
		if (matchStatusId.equals("B") || matchStatusId.equals("C")
				|| matchStatusId.equals("D") || matchStatusId.equals("E")) {
			if (playerNum.equals("1")
					&& (currentServer.equals("A") || currentServer.equals("B"))) {
				iconValue = "server";
			} else if (playerNum.equals("2")
					&& (currentServer.equals("C") || currentServer.equals("D"))) {
				iconValue = "server";
			}
		} else if (playerNum.equals("1")
				&& (matchStatusId.equals("F") || matchStatusId.equals("H")
						|| matchStatusId.equals("J") || matchStatusId
						.equals("L"))) {
			iconValue = MATCH_WINNER;
		}

		// Sits outside the if/else chain, but its statuses and player never overlap the cases
		// above, so it cannot overwrite a value already set.
		if (playerNum.equals("2")
				&& (matchStatusId.equals("G") || matchStatusId.equals("I")
						|| matchStatusId.equals("K") || matchStatusId
						.equals("M")))
			iconValue = MATCH_WINNER;

		return iconValue;
	}

	/**
	 * Case-insensitive match against the configured list; the result is a boxed Boolean.
	 */
	public Boolean isDoublesMatch(String eventId) {
		for (int i = 0; i < doublesEvents.length; i++) {
			if (doublesEvents[i].equalsIgnoreCase(eventId))
				return true;
		}
		return false;
	}

	/**
	 * Only set 3 can be a super tiebreak, and only for an event found in the list, ignoring case.
	 */
	public boolean isCurrentSetSuperTiebreak(int currentSetNum, String eventId) {
		if (currentSetNum != 3)
			return false;

		for (int i = 0; i < superTiebreakEvents.length; i++) {
			if (superTiebreakEvents[i].equalsIgnoreCase(eventId))
				return true;
		}
		return false;
	}

	/**
	 * Returns false only for set 3 of an event in thirdSetTiebreakEvents or set 5 of an event in
	 * fifthSetTiebreakEvents; every other case returns true. Example: set 5 of a listed event
	 * gives false, while set 4 of the same event gives true.
	 */
	public boolean currentSetUsesTiebreak(int currentSetNum, String eventId) {

		if (currentSetNum == 3) {
			for (int i = 0; i < thirdSetTiebreakEvents.length; i++) {
				if (thirdSetTiebreakEvents[i].equalsIgnoreCase(eventId))
					return false;
			}
		} else if (currentSetNum == 5) {
			for (int i = 0; i < fifthSetTiebreakEvents.length; i++) {
				if (fifthSetTiebreakEvents[i].equalsIgnoreCase(eventId))
					return false;
			}
		}

		return true;
	}

	public boolean isSetCompletedTiebreak(String team1SetScore,
			String team2SetScore) {
		// True only for 7-6 or 6-7; calling equals on the literals makes a null score simply give
		// false.
		return "6".equals(team1SetScore) && "7".equals(team2SetScore)
				|| "7".equals(team1SetScore) && "6".equals(team2SetScore);
	}

	public String getCourtNameByCourtId(String court) {
		// An unknown id gives "". Properties.getProperty throws NullPointerException for a null
		// key, and the catch turns that into "" too; the three lookups below work the same way.
		try {
			String ret = courtNames.getProperty(court, null);
			if (ret != null)
				return ret;
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getEventNameByEventId(String event) {
		try {
			String ret = eventCodes.getProperty(event, null);
			if (ret != null)
				return ret;
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getRoundNameByRoundId(String round) {
		try {
			String ret = roundNames.getProperty(round, null);
			if (ret != null)
				return ret;
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getMatchStatusByMatchStatusId(String status) {
		try {
			String ret = matchStatuses.getProperty(status, null);
			if (ret != null)
				return ret;
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public boolean isMatchFullyComplete(String matchStatusId) {
		// Only F and G count as fully complete here, a narrower set than the winner statuses used
		// in getIconAttributeValueForPlayer.
		return ("F".equals(matchStatusId) || "G".equals(matchStatusId));
	}

	public boolean isMatchStarted(String matchStatusId) {
		// Every status except A, X and Y counts as started, including null and unknown codes.
		return !("A".equals(matchStatusId) || "X".equals(matchStatusId) || "Y"
				.equals(matchStatusId));
	}

	public String getShowCourts() {
		return showCourts;
	}

	public boolean isFinalTiebreak() {
		return finalTiebreak;
	}

	public int getScoreClearMillis() {
		return scoreClearMillis;
	}

}
