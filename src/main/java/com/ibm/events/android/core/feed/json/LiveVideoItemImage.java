/*
 * Slate and thumbnail image paths for a live channel, filled by Gson.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class LiveVideoItemImage {
    @SerializedName("slate")
    public String slate;

    @SerializedName("thumb")
    public String thumb;
}
