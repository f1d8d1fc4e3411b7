/*
 * Gson target for a playoff block: the start hole as an int and the player list under the JSON key
 * "player".
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GolfScoresPlayoffResponseItem {
	@SerializedName("starthole")
	public int starthole;
	
	
	@SerializedName("player")
	public List<GolfScorePlayoffItem> players;
}
