package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The images of a news, video, blog, gallery or course entry: a thumbnail and, for galleries, the
 * photos. Stored as JSON text in the owner's "images" column.
 */
public class ImageItem implements Parcelable {

    @SerializedName("thumb")
    public ImageItemPhoto thumb;

    @SerializedName("photos")
    public ArrayList<ImageItemPhoto> photos;

    public ImageItem() {
    }

    /**
     * Reads the thumbnail, then the photos, in the order writeToParcel writes them.
     */
    protected ImageItem(Parcel in) {
        thumb = in.readParcelable(ImageItemPhoto.class.getClassLoader());
        photos = in.createTypedArrayList(ImageItemPhoto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumb, flags);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
