/*
 * Gson target for the weather feed, where each part comes from its own top-level key and any
 * missing part stays null.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.WeatherCurrentItem;
import com.ibm.events.android.core.feed.json.WeatherDayParentItem;
import com.ibm.events.android.core.feed.json.WeatherHourParentItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

/**
 * Weather: the update time, the current conditions and the daily and hourly forecasts.
 */
public class WeatherResponse extends BaseHttpResponse {

    /**
     * Kept as the feed's raw string; this class does not parse it.
     */
    @SerializedName("update")
    public String update;

    /**
     * A Parcelable wrapper around the list of days.
     */
    @SerializedName("day")
    public WeatherDayParentItem day;

    /**
     * A Parcelable wrapper around the list of hours.
     */
    @SerializedName("hour")
    public WeatherHourParentItem hour;

    @SerializedName("current")
    public WeatherCurrentItem current;
}
