/*
 * Holds the hourly forecast entries, read by Gson from "data", and parcels them as one typed list;
 * reading and writing must handle that list the same way.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The hourly forecast: a list of {@link WeatherHourItem}, kept as JSON text in the "hour" column of
 * "weather".
 */
public class WeatherHourParentItem implements Parcelable {

    /**
     * Null when the feed has no "data" key; otherwise the entries keep the order of the JSON
     * array.
     */
    @SerializedName("data")
    public ArrayList<WeatherHourItem> data;

    public WeatherHourParentItem() {
    }

    /**
     * Mirrors writeToParcel: one typed list built with WeatherHourItem.CREATOR, and a written null
     * gives back null.
     */
    protected WeatherHourParentItem(Parcel in) {
        data = in.createTypedArrayList(WeatherHourItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the hourly forecast from a parcel.
     */
    public static final Creator<WeatherHourParentItem> CREATOR = new Creator<WeatherHourParentItem>() {
        @Override
        public WeatherHourParentItem createFromParcel(Parcel in) {
            return new WeatherHourParentItem(in);
        }

        @Override
        public WeatherHourParentItem[] newArray(int size) {
            return new WeatherHourParentItem[size];
        }
    };
}
