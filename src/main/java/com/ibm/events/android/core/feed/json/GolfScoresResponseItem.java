/*
 * Gson target for a scores feed: round and cut line as strings, the "player" list, and a nested
 * playoff block that stays null when its key is absent.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GolfScoresResponseItem {
	@SerializedName("currentRound")
	public String currentRound;
	
	@SerializedName("cutLine")
	public String cutLine;
	
	@SerializedName("player")
	public List<GolfScoreItem> players;
	
	@SerializedName("playoff")
	public GolfScoresPlayoffResponseItem playoff;
}
