/*
 * Describes one photo from the feed: its position in a set, several size variants, and caption,
 * credit and share text. Gson fills it from the JSON keys named in the annotations. It is
 * Parcelable so a photo can travel in an Intent or Bundle, with writeToParcel and the private
 * Parcel constructor forming a matched pair.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageItemPhoto implements Parcelable {
    @SerializedName("order")
    public int order;

    @SerializedName("id")
    public String id;

    @SerializedName("small")
    public String small;

    @SerializedName("medium")
    public String medium;

    @SerializedName("large")
    public String large;

    @SerializedName("xlarge")
    public String xlarge;

    @SerializedName("caption")
    public String caption;

    @SerializedName("credit")
    public String credit;

    @SerializedName("share")
    public String share;

    @SerializedName("loop")
    public String loop;

    /**
     * This public no-argument constructor lets Gson create an empty instance before it fills the
     * fields.
     */
    public ImageItemPhoto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The int is written first and read first. Every later field is a string, and a null
        // string written here is read back as null.
        out.writeInt(order);
        out.writeString(id);
        out.writeString(small);
        out.writeString(medium);
        out.writeString(large);
        out.writeString(xlarge);
        out.writeString(caption);
        out.writeString(credit);
        out.writeString(share);
        out.writeString(loop);
    }

    public static final Parcelable.Creator<ImageItemPhoto> CREATOR
            = new Parcelable.Creator<ImageItemPhoto>() {
        public ImageItemPhoto createFromParcel(Parcel in) {
            return new ImageItemPhoto(in);
        }

        public ImageItemPhoto[] newArray(int size) {
            return new ImageItemPhoto[size];
        }
    };

    private ImageItemPhoto(Parcel in) {
        order = in.readInt();
        id = in.readString();
        small = in.readString();
        medium = in.readString();
        large = in.readString();
        xlarge = in.readString();
        caption = in.readString();
        credit = in.readString();
        share = in.readString();
        loop = in.readString();
    }
}
