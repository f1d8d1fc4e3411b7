/*
 * Holds the durations of up to five sets, read by Gson from the keys s1 to s5, on top of the
 * fields inherited from TeamItem. Writing to and reading from a parcel both handle the TeamItem
 * part first through super and then the five durations in order.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MatchSetDuration extends TeamItem implements Parcelable {

    /**
     * Initialised to "" so that a set missing from the JSON stays an empty string; Gson keeps
     * these values because it builds the object through the no-argument constructor.
     */
    @SerializedName("s1") public String set1Duration = "";
    @SerializedName("s2") public String set2Duration = "";
    @SerializedName("s3") public String set3Duration = "";
    @SerializedName("s4") public String set4Duration = "";
    @SerializedName("s5") public String set5Duration = "";

    public MatchSetDuration() {
    }

    // Declare as Parcelable object
    public MatchSetDuration(Parcel in) {
        // super(in) must run first because writeToParcel writes the TeamItem fields before the
        // durations.
        super(in);
        set1Duration = in.readString();
        set2Duration = in.readString();
        set3Duration = in.readString();
        set4Duration = in.readString();
        set5Duration = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(set1Duration);
        out.writeString(set2Duration);
        out.writeString(set3Duration);
        out.writeString(set4Duration);
        out.writeString(set5Duration);
    }

    public static final Parcelable.Creator<MatchSetDuration> CREATOR = new Parcelable.Creator<MatchSetDuration>() {
        public MatchSetDuration createFromParcel(Parcel in) {
            return new MatchSetDuration(in);
        }

        public MatchSetDuration[] newArray(int size) {
            return new MatchSetDuration[size];
        }
    };

}
