package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.DrawsFeedItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The draws feed: one entry per event draw, from "draws".
 */
public class DrawsFeedResponse extends BaseHttpResponse {
    @SerializedName("draws")
    public ArrayList<DrawsFeedItem> drawItems;
}
