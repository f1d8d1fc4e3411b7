/*
 * Scores payload with a day string, a match-id hash string and a list of matches; FeedParser
 * routes it to ScoresProviderContract by its class.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.List;

public class ScoresResponse extends BaseHttpResponse {
    @SerializedName("day")
    public String day;

    @SerializedName("matchIdHash")
    public String matchIdHash;

    @SerializedName("matches")
    public List<MatchItem> matches;
}
