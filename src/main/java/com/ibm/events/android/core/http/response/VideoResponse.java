/*
 * Gson fills content from the JSON content array of video items; FeedParser stores it through the
 * video provider contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class VideoResponse extends BaseHttpResponse {
    @SerializedName("content")
    public ArrayList<VideoItem> content;
}
