/*
 * Holds two playoff text strings, which Gson fills from the JSON keys named on each field.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class PlayoffLBEText {
	@SerializedName("par3Playoff_Text")
	public String par3PlayoffText;

	@SerializedName("leaderboardPlayoff_Text")
	public String tournamentPlayoffText;
}
