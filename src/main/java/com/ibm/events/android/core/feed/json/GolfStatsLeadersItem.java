/*
 * Holds up to four ranked leaders for a stat under the JSON keys one to four. Each leader is
 * parcelled with writeParcelable, which records its class name and writes null slots as null.
 * Reading uses the class loader of GolfStatsLeadersIndividualItem so the nested objects can be
 * recreated, and the read order must match the write order.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfStatsLeadersItem implements Parcelable {

    public GolfStatsLeadersItem() {
    }

    @SerializedName("one")
    public GolfStatsLeadersIndividualItem one;

    @SerializedName("two")
    public GolfStatsLeadersIndividualItem two;

    @SerializedName("three")
    public GolfStatsLeadersIndividualItem three;

    @SerializedName("four")
    public GolfStatsLeadersIndividualItem four;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order one, two, three, four must match the private constructor's reads.
        out.writeParcelable(one, 0);
        out.writeParcelable(two, 0);
        out.writeParcelable(three, 0);
        out.writeParcelable(four, 0);
    }

    public static final Parcelable.Creator<GolfStatsLeadersItem> CREATOR = new Parcelable.Creator<GolfStatsLeadersItem>() {
        public GolfStatsLeadersItem createFromParcel(Parcel in) {
            return new GolfStatsLeadersItem(in);
        }

        public GolfStatsLeadersItem[] newArray(int size) {
            return new GolfStatsLeadersItem[size];
        }
    };

    private GolfStatsLeadersItem(Parcel in) {
        // Reads the leaders back in the same order they were written; an absent slot comes back
        // null.
        one = in.readParcelable(GolfStatsLeadersIndividualItem.class.getClassLoader());
        two = in.readParcelable(GolfStatsLeadersIndividualItem.class.getClassLoader());
        three = in.readParcelable(GolfStatsLeadersIndividualItem.class.getClassLoader());
        four = in.readParcelable(GolfStatsLeadersIndividualItem.class.getClassLoader());
    }

}
