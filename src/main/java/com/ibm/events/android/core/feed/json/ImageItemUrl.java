/*
 * Holds the share link and three thumbnail sizes for an image, mapped from the JSON keys share,
 * thumb, medium_thumb and large_thumb, and makes them Parcelable.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageItemUrl implements Parcelable {
    /**
     * The field is named shareUrl but the JSON key is share, so renaming the field does not change
     * parsing.
     */
    @SerializedName("share")
    public String shareUrl;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("medium_thumb")
    public String mediumThumb;

    @SerializedName("large_thumb")
    public String largeThumb;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must equal the read order in the private constructor below.
        out.writeString(shareUrl);
        out.writeString(thumb);
        out.writeString(mediumThumb);
        out.writeString(largeThumb);
    }

    public static final Parcelable.Creator<ImageItemUrl> CREATOR
            = new Parcelable.Creator<ImageItemUrl>() {
        public ImageItemUrl createFromParcel(Parcel in) {
            return new ImageItemUrl(in);
        }

        public ImageItemUrl[] newArray(int size) {
            return new ImageItemUrl[size];
        }
    };

    private ImageItemUrl(Parcel in) {
        shareUrl = in.readString();
        thumb = in.readString();
        mediumThumb = in.readString();
        largeThumb = in.readString();
    }
}
