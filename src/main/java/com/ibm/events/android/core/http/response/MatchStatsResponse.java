/*
 * Match statistics decoded by Gson from id, stats and teams. Because id is a primitive int, a
 * missing key leaves it at 0, while the missing lists stay null.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.MatchItemStats;
import com.ibm.events.android.core.feed.json.TeamItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class MatchStatsResponse extends BaseHttpResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("stats")
    public ArrayList<MatchItemStats> stats;

    @SerializedName("teams")
    public ArrayList<TeamItem> teamItems;

    public MatchStatsResponse() {

    }
}
