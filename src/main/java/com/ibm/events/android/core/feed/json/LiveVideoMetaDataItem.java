/*
 * Extra display data for a live item, parsed by Gson. The epoch is a number, while its short time
 * and long date arrive as preformatted strings.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class LiveVideoMetaDataItem {
    @SerializedName("epoch")
    public long epoch;

    @SerializedName("clickCount")
    public int clickCount;

    @SerializedName("epochShortTime")
    public String epochShortTime;

    @SerializedName("epochLongDate")
    public String epochLongDate;

    @SerializedName("cardTweetAddress")
    public String cardTweetAddress;
}
