/*
 * Live channel feed: Gson reads metadata into one metadata object and the live_channels array into
 * content, so the field names differ from the JSON keys.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.LiveVideoItem;
import com.ibm.events.android.core.feed.json.LiveVideoMetaDataItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class LiveVideosResponse extends BaseHttpResponse {
    @SerializedName("metadata")
    public LiveVideoMetaDataItem metaData;

    @SerializedName("live_channels")
    public ArrayList<LiveVideoItem> content;
}
