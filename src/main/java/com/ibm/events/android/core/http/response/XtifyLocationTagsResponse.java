/*
 * Gson target for the location tags feed, holding a single list.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.XtifyLocationTagItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Location tags with their bounding boxes, from "tags".
 */
public class XtifyLocationTagsResponse extends BaseHttpResponse {
    /**
     * Null when there is no "tags" key; any missing corner in a tag stays 0.0.
     */
    @SerializedName("tags")
    public ArrayList<XtifyLocationTagItem> tags;
}
