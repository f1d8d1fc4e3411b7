/*
 * One map point from the feed, parsed by Gson: a title, subtitle, coordinates as doubles, a
 * category, and a flag to keep it off the map.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class MapItem {
    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("category")
    public String category;

    @SerializedName("excludeFromMap")
    public boolean excludeFromMap;
}
