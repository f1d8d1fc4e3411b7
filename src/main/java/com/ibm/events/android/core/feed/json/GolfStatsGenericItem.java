/*
 * Holds one golf stat, shared by every stat type, so each stat fills only the fields its JSON
 * carries and the rest stay null. For example, getDrivingDistanceMap reads drives, getPuttingMap
 * reads puttAvg, putts and threePutts, and getLongestDriveMap reads drive and leaders. The object
 * is parcelled as eleven strings plus one nested leaders object, in a fixed order shared by
 * writeToParcel and the private Parcel constructor.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfStatsGenericItem implements Parcelable {

    public GolfStatsGenericItem() {
    }

    @SerializedName("drive")
    public String drive;

    @SerializedName("round")
    public String round;

    @SerializedName("hole")
    public String hole;

    @SerializedName("leaders")
    public GolfStatsLeadersItem leaders;

    @SerializedName("pct")
    public String pct;

    @SerializedName("successful")
    public String successful;

    @SerializedName("attempts")
    public String attempts;

    @SerializedName("puttAvg")
    public String puttAvg;

    @SerializedName("putts")
    public String putts;

    @SerializedName("threePutts")
    public String threePutts;

    @SerializedName("drives")
    public String drives;

    /**
     * The JSON key "long" is mapped to longDrive because long is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("long")
    public String longDrive;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(drive);
        out.writeString(round);
        out.writeString(hole);
        // writeParcelable records the class name before the contents and writes a null leaders as
        // null, so the reader must call readParcelable at the same position.
        out.writeParcelable(leaders, 0);
        out.writeString(pct);
        out.writeString(successful);
        out.writeString(attempts);
        out.writeString(puttAvg);
        out.writeString(putts);
        out.writeString(threePutts);
        out.writeString(drives);
        out.writeString(longDrive);
    }

    public static final Parcelable.Creator<GolfStatsGenericItem> CREATOR = new Parcelable.Creator<GolfStatsGenericItem>() {
        public GolfStatsGenericItem createFromParcel(Parcel in) {
            return new GolfStatsGenericItem(in);
        }

        public GolfStatsGenericItem[] newArray(int size) {
            return new GolfStatsGenericItem[size];
        }
    };

    /**
     * Private, so only CREATOR rebuilds objects from a Parcel; the read order mirrors
     * writeToParcel field for field.
     */
    private GolfStatsGenericItem(Parcel in) {
        drive = in.readString();
        round = in.readString();
        hole = in.readString();
        leaders = in.readParcelable(GolfStatsLeadersItem.class.getClassLoader());
        pct = in.readString();
        successful = in.readString();
        attempts = in.readString();
        puttAvg = in.readString();
        putts = in.readString();
        threePutts = in.readString();
        drives = in.readString();
        longDrive = in.readString();
    }

}
