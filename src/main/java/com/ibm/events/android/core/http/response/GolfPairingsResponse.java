package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfPairingGroupItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Tee time pairings for up to four rounds, each a day with its groups, plus the current round.
 */
public class GolfPairingsResponse extends BaseHttpResponse {

    @SerializedName("currentRound")
    public String currentRound;

    @SerializedName("round1")
    public GolfPairingsRound round1;

    @SerializedName("round2")
    public GolfPairingsRound round2;

    @SerializedName("round3")
    public GolfPairingsRound round3;

    @SerializedName("round4")
    public GolfPairingsRound round4;

    /**
     * One round: the day it is played and its groups.
     */
    public static class GolfPairingsRound {

        @SerializedName("day")
        public String day;

        @SerializedName("group")
        public ArrayList<GolfPairingGroupItem> group;
    }
}
