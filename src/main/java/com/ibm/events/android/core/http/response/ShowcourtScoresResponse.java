/*
 * Same fields and JSON keys as ScoresResponse, but a separate class, so FeedParser routes it to
 * the showcourt scores contract instead.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.List;

public class ShowcourtScoresResponse extends BaseHttpResponse {
    @SerializedName("day")
    public String day;

    @SerializedName("matchIdHash")
    public String matchIdHash;

    @SerializedName("matches")
    public List<MatchItem> matches;
}
