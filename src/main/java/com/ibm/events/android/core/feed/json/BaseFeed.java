/*
 * Plain Gson target holding one feed's url, type, hash and rate, each read as a raw string.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class BaseFeed {
    @SerializedName("url")    public String feedUrl;
    @SerializedName("type")   public String type;
    @SerializedName("hash")   public String hash;
    @SerializedName("rate")   public String rate;
}
