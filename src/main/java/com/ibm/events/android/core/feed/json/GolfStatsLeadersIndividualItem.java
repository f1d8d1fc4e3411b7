/*
 * Holds one stat leader's distance, player, round and hole as strings, filled by Gson or from a
 * Parcel. writeToParcel and the private Parcel constructor use the same four-string order.
 * getLongestDriveMap in GolfStatsItem reads distance, player and round from these entries, but not
 * hole.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfStatsLeadersIndividualItem implements Parcelable {

    public GolfStatsLeadersIndividualItem() {
    }

    @SerializedName("distance")
    public String distance;

    @SerializedName("player")
    public String player;

    @SerializedName("round")
    public String round;

    @SerializedName("hole")
    public String hole;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(distance);
        out.writeString(player);
        out.writeString(round);
        out.writeString(hole);
    }

    public static final Parcelable.Creator<GolfStatsLeadersIndividualItem> CREATOR = new Parcelable.Creator<GolfStatsLeadersIndividualItem>() {
        public GolfStatsLeadersIndividualItem createFromParcel(Parcel in) {
            return new GolfStatsLeadersIndividualItem(in);
        }

        public GolfStatsLeadersIndividualItem[] newArray(int size) {
            return new GolfStatsLeadersIndividualItem[size];
        }
    };

    /**
     * Private, so only CREATOR builds from a Parcel; it reads the four strings in the order
     * writeToParcel wrote them.
     */
    private GolfStatsLeadersIndividualItem(Parcel in) {
        distance = in.readString();
        player = in.readString();
        round = in.readString();
        hole = in.readString();
    }

}
