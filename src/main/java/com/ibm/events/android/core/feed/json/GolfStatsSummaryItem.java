/*
 * Holds one set of golf scoring counts, which Gson reads from JSON under the keys in its
 * constants, and lets them pass between Android components as a Parcelable. The counts stay as
 * strings, exactly as the feed gives them.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfStatsSummaryItem implements Parcelable {
    public static final String EAGLES = "eagles";
    public static final String BIRDIES = "birdies";
    public static final String PARS = "pars";
    public static final String BOGEYS = "bogeys";
    public static final String DOUBLE_BOGEYS = "doubleBogeys";

    @SerializedName(EAGLES)
    public String eagles;

    @SerializedName(BIRDIES)
    public String birdies;

    @SerializedName(PARS)
    public String pars;

    @SerializedName(BOGEYS)
    public String bogeys;

    @SerializedName(DOUBLE_BOGEYS)
    public String doubleBogeys;

    public GolfStatsSummaryItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of writes must match the order of reads in the Parcel constructor. Swapping
        // two lines silently swaps those two fields on the receiving side.
        out.writeString(eagles);
        out.writeString(birdies);
        out.writeString(pars);
        out.writeString(bogeys);
        out.writeString(doubleBogeys);

    }

    public static final Parcelable.Creator<GolfStatsSummaryItem> CREATOR
            = new Parcelable.Creator<GolfStatsSummaryItem>() {
        public GolfStatsSummaryItem createFromParcel(Parcel in) {
            return new GolfStatsSummaryItem(in);
        }

        public GolfStatsSummaryItem[] newArray(int size) {
            return new GolfStatsSummaryItem[size];
        }
    };

    private GolfStatsSummaryItem(Parcel in) {
        eagles = in.readString();
        birdies = in.readString();
        pars = in.readString();
        bogeys = in.readString();
        doubleBogeys = in.readString();
    }
}
