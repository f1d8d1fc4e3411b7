/*
 * One hour of a weather forecast, parsed by Gson and made Parcelable so it can be handed between
 * Android components. The Parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherHourItem implements Parcelable {

    @SerializedName("time")
    public String time;

    @SerializedName("temp_c")
    public int temp_c;

    @SerializedName("temp_f")
    public int temp_f;

    @SerializedName("wind_speed")
    public int windSpeed;

    @SerializedName("icon_code")
    public String iconCode;

    @SerializedName("phrase_32char")
    public String phrase32char;

    @SerializedName("wdir")
    public String windDirection;

    @SerializedName("icon")
    public String iconPath;

    @SerializedName("wdir_icon")
    public String windIconPath;

    /**
     * Reads time, then the two temperatures and windSpeed as ints, then five strings ending with
     * windIconPath, mirroring writeToParcel. Parcel reads are positional, so a mismatch shifts
     * every later value.
     */
    protected WeatherHourItem(Parcel in) {

        time = in.readString();
        temp_c = in.readInt();
        temp_f = in.readInt();
        windSpeed = in.readInt();
        iconCode = in.readString();
        phrase32char = in.readString();
        windDirection = in.readString();
        iconPath = in.readString();
        windIconPath = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(time);
        dest.writeInt(temp_c);
        dest.writeInt(temp_f);
        dest.writeInt(windSpeed);
        dest.writeString(iconCode);
        dest.writeString(phrase32char);
        dest.writeString(windDirection);
        dest.writeString(iconPath);
        dest.writeString(windIconPath);

    }

    @Override
    public int describeContents() {

        // No file descriptors are written, so this returns 0.
        return 0;

    }

    public static final Parcelable.Creator<WeatherHourItem> CREATOR =
            new Parcelable.Creator<WeatherHourItem>() {

                @Override
                public WeatherHourItem createFromParcel(Parcel in) {

                    return new WeatherHourItem(in);

                }

                @Override
                public WeatherHourItem[] newArray(int size) {

                    return new WeatherHourItem[size];

                }
            };

}
