package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.BaseFeed;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The base feed: the list of feed types with the URL and hash of each.
 */
public class BaseFeedsJsonResponse extends BaseHttpResponse {
    @SerializedName("feeds")
    public ArrayList<BaseFeed> feeds;
}
