/*
 * Holds the daily forecast entries, read by Gson from "data", and parcels them as one typed list,
 * so the Parcel constructor and writeToParcel must stay in step.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The daily forecast: a list of {@link WeatherDayItem}, kept as JSON text in the "day" column of
 * "weather".
 */
public class WeatherDayParentItem implements Parcelable {

    /**
     * Gson leaves this null when the "data" key is missing, and the entries keep the feed's order.
     */
    @SerializedName("data")
    public ArrayList<WeatherDayItem> data;

    public WeatherDayParentItem() {
    }

    /**
     * Reads back the typed list that writeToParcel wrote; a null list written out comes back as
     * null.
     */
    protected WeatherDayParentItem(Parcel in) {
        data = in.createTypedArrayList(WeatherDayItem.CREATOR);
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
     * Lets Android rebuild the daily forecast from a parcel through the protected constructor.
     */
    public static final Creator<WeatherDayParentItem> CREATOR = new Creator<WeatherDayParentItem>() {
        @Override
        public WeatherDayParentItem createFromParcel(Parcel in) {
            return new WeatherDayParentItem(in);
        }

        @Override
        public WeatherDayParentItem[] newArray(int size) {
            return new WeatherDayParentItem[size];
        }
    };
}
