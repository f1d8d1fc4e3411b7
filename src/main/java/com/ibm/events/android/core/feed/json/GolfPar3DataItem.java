/*
 * Gson model of a par-3 feed: the current round plus its player score entries.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GolfPar3DataItem {

    @SerializedName("currentRound")
    public String currentRound;
    @SerializedName("player")
    public List<GolfScorePar3Item> player;

}
