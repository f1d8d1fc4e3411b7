package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One side of a match: one player, or two in doubles, each with id, name and country code.
 * Subclasses parcel these first through super.writeToParcel and read them back through super(in).
 */
public class TeamItem implements Parcelable {

    @SerializedName("idA")
    public String playerOneId;

    @SerializedName("displayNameA")
    public String playerOneName;

    @SerializedName("nationA")
    public String playerOneCountry;

    @SerializedName("idB")
    public String playerTwoId;

    @SerializedName("displayNameB")
    public String playerTwoName;

    @SerializedName("nationB")
    public String playerTwoCountry;

    public TeamItem() {
    }

    /**
     * Reads the players in the order writeToParcel writes them.
     */
    public TeamItem(Parcel in) {
        playerOneId = in.readString();
        playerOneName = in.readString();
        playerOneCountry = in.readString();
        playerTwoId = in.readString();
        playerTwoName = in.readString();
        playerTwoCountry = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(playerOneId);
        out.writeString(playerOneName);
        out.writeString(playerOneCountry);
        out.writeString(playerTwoId);
        out.writeString(playerTwoName);
        out.writeString(playerTwoCountry);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
