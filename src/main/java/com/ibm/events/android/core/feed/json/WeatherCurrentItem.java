/*
 * Current weather conditions, parsed by Gson from JSON and made Parcelable so they can be passed
 * between Android components, for example in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel carries no field
 * names. CREATOR is the hook Android uses to rebuild the object.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherCurrentItem implements Parcelable {

    @SerializedName("units")
    public String units;

    @SerializedName("phrase_32char")
    public String phrase32char;

    @SerializedName("temp_c")
    public int tempC;

    @SerializedName("temp_f")
    public int tempF;

    @SerializedName("wind_speed")
    public int windSpeed;

    @SerializedName("wind_dir")
    public String windDirection;

    @SerializedName("feels_like")
    public int feelsLike;

    @SerializedName("precip_1hour")
    public int precip1hour;

    @SerializedName("icon_code")
    public String iconCode;

    @SerializedName("icon_path")
    public String iconPath;

    /**
     * Reads fields in exactly the order writeToParcel writes them: units and phrase32char as
     * strings, then tempC, tempF and windSpeed as ints. A new field must go at the same position
     * in both methods, or every later value is read from the wrong slot.
     */
    protected WeatherCurrentItem(Parcel in) {

        units = in.readString();
        phrase32char = in.readString();
        tempC = in.readInt();
        tempF = in.readInt();
        windSpeed = in.readInt();
        windDirection = in.readString();
        feelsLike = in.readInt();
        precip1hour = in.readInt();
        iconCode = in.readString();
        iconPath = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(units);
        dest.writeString(phrase32char);
        dest.writeInt(tempC);
        dest.writeInt(tempF);
        dest.writeInt(windSpeed);
        dest.writeString(windDirection);
        dest.writeInt(feelsLike);
        dest.writeInt(precip1hour);
        dest.writeString(iconCode);
        dest.writeString(iconPath);

    }

    @Override
    public int describeContents() {

        // 0 means the parcel holds no file descriptors.
        return 0;

    }

    public static final Parcelable.Creator<WeatherCurrentItem> CREATOR =
            new Parcelable.Creator<WeatherCurrentItem>() {

                @Override
                public WeatherCurrentItem createFromParcel(Parcel in) {

                    return new WeatherCurrentItem(in);

                }

                @Override
                public WeatherCurrentItem[] newArray(int size) {

                    return new WeatherCurrentItem[size];

                }
            };

}
