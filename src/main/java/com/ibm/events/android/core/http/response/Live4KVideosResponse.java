/*
 * Gson target for the 4K live video feed, holding one list.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.Live4KVideoItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The 4K live channels, from "content".
 */
public class Live4KVideosResponse extends BaseHttpResponse {
    /**
     * Null when the "content" key is missing; channels keep feed order.
     */
    @SerializedName("content")
    public ArrayList<Live4KVideoItem> content;
}
