package com.ibm.events.android.core.scores;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.MatchItemStats;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Reads the statistics of a live stats message. The message's fields, split on "|", are the match
 * id followed by one triple per statistic: its name, team one's value and team two's value, e.g.
 * "MS101|Aces|5|3|Double faults|1|2".
 */
public class StatsParser {
	private static final String TAG = StatsParser.class.getSimpleName();

	/**
	 * Returns the message's statistics in order; an incomplete last triple is dropped.
	 * @param rawStatsDataArray the message's fields, match id first
	 * @param item the match the message is about
	 * @return the statistics, empty when there are none
	 */
	public static ArrayList<MatchItemStats> parseStats(String[] rawStatsDataArray, MatchItem item) {
		ArrayList<MatchItemStats> stats = new ArrayList<MatchItemStats>();
		for (int i = 1; i + 2 < rawStatsDataArray.length; i += 3) {
			MatchItemStats stat = new MatchItemStats();
			stat.name = rawStatsDataArray[i];
			stat.teamOneValue = rawStatsDataArray[i + 1];
			stat.teamTwoValue = rawStatsDataArray[i + 2];
			stats.add(stat);
		}
		Utils.log(TAG, stats.size() + " stats for match " + item.id);
		return stats;
	}
}
