/*
 * Gson maps the JSON key content onto a list of gallery items, which FeedParser stores through the
 * gallery provider contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class GalleriesResponse extends BaseHttpResponse {
    @SerializedName("content")
    public ArrayList<GalleryItem> content;
}
