/*
 * Holds one span's stats, either a round or the total, for a player or for the field: a summary
 * plus six GolfStatsGenericItem stats whose JSON keys equal constants in GolfStatsItem.
 * GolfStatsItem holds ten of these and reaches them through getRound and getFieldRound. The object
 * is parcelled as seven nested objects in a fixed order shared by writeToParcel and the private
 * Parcel constructor, and null stats round-trip as null.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfStatsRoundItem implements Parcelable {

    public GolfStatsRoundItem() {
    }

    @SerializedName("summary")
    public GolfStatsSummaryItem summary;

    @SerializedName("longestDrive")
    public GolfStatsGenericItem longestDrive;

    @SerializedName("fairwaysHit")
    public GolfStatsGenericItem fairwaysHit;

    @SerializedName("greensHit")
    public GolfStatsGenericItem greensHit;

    @SerializedName("avgPuttsPerGreen")
    public GolfStatsGenericItem avgPuttsPerGreen;

    @SerializedName("avgDriveDist")
    public GolfStatsGenericItem avgDriveDist;

    @SerializedName("sandSaves")
    public GolfStatsGenericItem sandSaves;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the read order in the private constructor.
        out.writeParcelable(summary, 0);
        out.writeParcelable(longestDrive, 0);
        out.writeParcelable(fairwaysHit, 0);
        out.writeParcelable(greensHit, 0);
        out.writeParcelable(avgPuttsPerGreen, 0);
        out.writeParcelable(avgDriveDist, 0);
        out.writeParcelable(sandSaves, 0);
    }

    public static final Parcelable.Creator<GolfStatsRoundItem> CREATOR = new Parcelable.Creator<GolfStatsRoundItem>() {
        public GolfStatsRoundItem createFromParcel(Parcel in) {
            return new GolfStatsRoundItem(in);
        }

        public GolfStatsRoundItem[] newArray(int size) {
            return new GolfStatsRoundItem[size];
        }
    };

    private GolfStatsRoundItem(Parcel in) {
        // Each read passes the class loader of the expected type so the nested object can be
        // recreated; the order mirrors writeToParcel.
        summary = in.readParcelable(GolfStatsSummaryItem.class.getClassLoader());
        longestDrive = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
        fairwaysHit = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
        greensHit = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
        avgPuttsPerGreen = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
        avgDriveDist = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
        sandSaves = in.readParcelable(GolfStatsGenericItem.class.getClassLoader());
    }

}
