package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfScoresResponseItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

/**
 * Golf leaderboard: players, cut line, current round and playoff under "data".
 */
public class GolfScoresResponse extends BaseHttpResponse {
    @SerializedName("data")
    public GolfScoresResponseItem data;
}
