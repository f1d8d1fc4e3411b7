/*
 * One media stream entry, filled by Gson: a cdn name and its url.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class LiveVideoItemUrl {
    @SerializedName("cdn")
    public String cdn;

    @SerializedName("url")
    public String url;
}
