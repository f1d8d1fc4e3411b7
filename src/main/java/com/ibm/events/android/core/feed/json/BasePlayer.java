package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The fields every kind of player shares: id, names and country. Subclasses parcel these first
 * through super.writeToParcel and read them back through super(in).
 */
public class BasePlayer implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("country")
    public String country;

    @SerializedName("country_long")
    public String countryLong;

    public BasePlayer() {
    }

    /**
     * Reads the shared fields in the order writeToParcel writes them.
     */
    public BasePlayer(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        country = in.readString();
        countryLong = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(country);
        out.writeString(countryLong);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
