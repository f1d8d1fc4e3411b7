/*
 * Gson target for the updates feed; each section brings its own items.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.UpdatesSectionItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Timeline sections, each with its items, from "content".
 */
public class UpdatesResponse extends BaseHttpResponse {
    /**
     * Null when there is no "content" key; sections keep the order of the JSON array.
     */
    @SerializedName("content")
    public ArrayList<UpdatesSectionItem> content;
}
