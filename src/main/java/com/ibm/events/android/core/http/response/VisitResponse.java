/*
 * Gson target for the visit feed, holding a single list.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.VisitItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Visit items, from "content".
 */
public class VisitResponse extends BaseHttpResponse {
    /**
     * Null when the "content" key is missing; items keep feed order.
     */
    @SerializedName("content")
    public ArrayList<VisitItem> content;
}
