/*
 * Gson target for the blog feed; it holds only the entry list.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.BlogItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Live blog entries, from "content".
 */
public class BlogResponse extends BaseHttpResponse {
    /**
     * Null when the feed has no "content" key; entries keep feed order.
     */
    @SerializedName("content")
    public ArrayList<BlogItem> content;
}
