/*
 * Links for a live channel, read by Gson from the JSON keys related and share.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class LiveVideoItemChannelUrl {
    @SerializedName("related")
    public String relatedContent;

    @SerializedName("share")
    public String share;
}
