/*
 * Represents one gallery entry that moves three ways: Gson parses it from JSON, getContentValues
 * and fromCursor carry it to and from a database row, and it passes between Android components as
 * a Parcelable. The nested image objects are stored as JSON text in the images and image_url
 * columns. In a parcel they are written through their own Parcelable implementations instead. The
 * private Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryItem implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("order")
    public int order;
    @SerializedName("title")
    public String title;
    @SerializedName("short_title")
    public String shortTitle;
    @SerializedName("abstract")
    public String abstractContent;
    @SerializedName("epoch")
    public long epoch;
    @SerializedName("date")
    public String date;
    @SerializedName("time")
    public String time;
    @SerializedName("players")
    public String players;
    @SerializedName("clickCount")
    public String clickCount;
    @SerializedName("images")
    public ImageItem imageItems;
    @SerializedName("url")
    public ImageItemUrl url;

    /**
     * One Gson instance handles all JSON conversion in this class, for both reads and writes; Gson
     * instances are reusable across calls and threads.
     */
    private static Gson gson = new Gson();

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b". A null players gives an
     * empty list, but an empty string gives a list holding one empty entry.
     */
    public ArrayList<String> getPlayerIds() {
        ArrayList<String> mPlayerList = new ArrayList<String>();
        if (this.players != null)
            Collections.addAll(mPlayerList, this.players.split(","));
        return mPlayerList;
    }


    /**
     * Declared explicitly because the private Parcel constructor would otherwise leave the class
     * without the no-argument constructor that fromCursor calls.
     */
    public GalleryItem() {
    }

    public static GalleryItem fromCursor(Cursor cursor) {
        GalleryItem mItem = new GalleryItem();
        if (cursor == null || cursor.getCount() == 0) {

        } else {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));
            mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
            mItem.abstractContent = cursor.getString(cursor.getColumnIndex("abstract"));
            mItem.date = cursor.getString(cursor.getColumnIndex("date"));
            mItem.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));
            mItem.shortTitle = cursor.getString(cursor.getColumnIndex("short_title"));
            mItem.time = cursor.getString(cursor.getColumnIndex("time"));
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mItem.players = cursor.getString(cursor.getColumnIndex("players"));
            mItem.clickCount = cursor.getString(cursor.getColumnIndex("click_count"));

            String mImages = cursor.getString(cursor.getColumnIndex("images"));
            // A null or empty column leaves imageItems null. The text null, which getContentValues
            // writes for a null imageItems, also parses back to null.
            if (mImages != null && !mImages.isEmpty())
                mItem.imageItems = gson.fromJson(mImages, ImageItem.class);

            String mUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            // Unlike images, nothing here checks for an empty string. A SQL NULL column still
            // yields a null url, because Gson.fromJson returns null for null input.
            mItem.url = gson.fromJson(mUrl, ImageItemUrl.class);

        }
        return mItem;

    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("_order", order);
        values.put("abstract", abstractContent);
        values.put("date", date);
        values.put("epoch", epoch);
        values.put("short_title", shortTitle);
        values.put("time", time);
        values.put("title", title);
        // Gson's toJson writes the text null for a null object, so these two columns hold JSON
        // text rather than SQL NULL.
        values.put("images", gson.toJson(imageItems));
        values.put("image_url", gson.toJson(url));
        values.put("players", players);
        values.put("click_count", clickCount);

        return values;
    }

    /**
     * PARCELABLE STUFF
     **/

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout. The Parcel constructor must read the same
     * fields, in the same order and with the same types, or every field after the first mismatch
     * is misread.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(order);
        out.writeString(title);
        out.writeString(shortTitle);
        out.writeString(abstractContent);
        out.writeLong(epoch);
        out.writeString(date);
        out.writeString(time);
        out.writeString(players);
        out.writeString(clickCount);
        out.writeParcelable(imageItems, 0);
        out.writeParcelable(url, 0);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds GalleryItem objects
     * from a Parcel.
     */
    public static final Parcelable.Creator<GalleryItem> CREATOR
            = new Parcelable.Creator<GalleryItem>() {
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field. Each nested object is read with its own class's
     * loader, so the Parcel can create that type.
     */
    private GalleryItem(Parcel in) {
        id = in.readString();
        order = in.readInt();
        title = in.readString();
        shortTitle = in.readString();
        abstractContent = in.readString();
        epoch = in.readLong();
        date = in.readString();
        time = in.readString();
        players = in.readString();
        clickCount = in.readString();
        imageItems = in.readParcelable(ImageItem.class.getClassLoader());
        url = in.readParcelable(ImageItemUrl.class.getClassLoader());
    }

}
