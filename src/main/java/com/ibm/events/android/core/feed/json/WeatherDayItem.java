/*
 * One day of a weather forecast, filled by Gson and sent between Android components through a
 * Parcel. The Parcel constructor reads back exactly what writeToParcel wrote, field for field in
 * the same sequence, and CREATOR exposes that constructor to the Android framework. The JSON key
 * "icon" fills iconPath, while icon_code fills iconCode.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherDayItem implements Parcelable {

    @SerializedName("icon_code")
    public String iconCode;

    @SerializedName("dow")
    public String dow;

    @SerializedName("narrative_c")
    public String narrativeC;

    @SerializedName("narrative_f")
    public String narrativeF;

    @SerializedName("day_narrative_c")
    public String dayNarrativeC;

    @SerializedName("day_narrative_f")
    public String dayNarrativeF;

    @SerializedName("phrase_32char")
    public String phrase32char;

    @SerializedName("max_temp_c")
    public int maxTempC;

    @SerializedName("min_temp_c")
    public int minTempC;

    @SerializedName("max_temp_f")
    public int maxTempF;

    @SerializedName("min_temp_f")
    public int minTempF;

    @SerializedName("icon")
    public String iconPath;

    /**
     * The order is seven strings, then the four temperatures as ints (maxTempC, minTempC,
     * maxTempF, minTempF), then iconPath. Swapping two of the int reads would silently exchange
     * those temperatures rather than fail.
     */
    protected WeatherDayItem(Parcel in) {

        iconCode = in.readString();
        dow = in.readString();
        narrativeC = in.readString();
        narrativeF = in.readString();
        dayNarrativeC = in.readString();
        dayNarrativeF = in.readString();
        phrase32char = in.readString();
        maxTempC = in.readInt();
        minTempC = in.readInt();
        maxTempF = in.readInt();
        minTempF = in.readInt();
        iconPath = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(iconCode);
        dest.writeString(dow);
        dest.writeString(narrativeC);
        dest.writeString(narrativeF);
        dest.writeString(dayNarrativeC);
        dest.writeString(dayNarrativeF);
        dest.writeString(phrase32char);
        dest.writeInt(maxTempC);
        dest.writeInt(minTempC);
        dest.writeInt(maxTempF);
        dest.writeInt(minTempF);
        dest.writeString(iconPath);

    }

    @Override
    public int describeContents() {

        // Returns 0 because no file descriptors are written.
        return 0;

    }

    public static final Parcelable.Creator<WeatherDayItem> CREATOR =
            new Parcelable.Creator<WeatherDayItem>() {

                @Override
                public WeatherDayItem createFromParcel(Parcel in) {

                    return new WeatherDayItem(in);

                }

                @Override
                public WeatherDayItem[] newArray(int size) {

                    return new WeatherDayItem[size];

                }
            };

}
