/*
 * Models one live stream entry from the feed and copies it to and from a database row.
 * getContentValues turns the fields into column values keyed by the JSON names, and fromCursor
 * rebuilds an item from the cursor's current row using the same keys, so the two methods must stay
 * in step. Booleans go in as true or false and come back as the integer 1 or 0.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class Live4KVideoItem {

    /**
     * Id values given names here; they are static but not final.
     */
    public static String ID_AMEN_CORNER = "1";
    public static String ID_HOLES_1516 = "2";

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("longName")
    public String longName;

    @SerializedName("convivaAssetName")
    public String convivaAssetName;

    @SerializedName("statusMessage")
    public String statusMessage;

    @SerializedName("on_air")
    public boolean onAir;

    @SerializedName("on_octoshape")
    public boolean useOctoshape;

    @SerializedName("url_android")
    public String streamUrl;

    @SerializedName("url_octoshape_android")
    public String octoshapeStreamUrl;

    @SerializedName("imagePath")
    public String imagePath;

    @SerializedName("liveOnAirImagePath")
    public String liveOnAirImagePath;

    @SerializedName("offAirImagePath")
    public String offAirImagePath;

    @SerializedName("scheduleContent")
    public String scheduleContentUrl;

    @SerializedName("lbContent")
    public String leaderboardContentUrl;


    /**
     * Reads only the row the cursor already points at and does not move the cursor, so the caller
     * must position it first. A null or empty cursor yields a blank item, with null strings and
     * false flags, rather than null.
     */
    public static Live4KVideoItem fromCursor(Cursor cursor) {
        Live4KVideoItem mItem = new Live4KVideoItem();

        if (cursor != null && cursor.getCount() != 0) {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));
            mItem.name = cursor.getString(cursor.getColumnIndex("name"));
            mItem.longName = cursor.getString(cursor.getColumnIndex("longName"));
            mItem.convivaAssetName = cursor.getString(cursor.getColumnIndex("convivaAssetName"));
            mItem.statusMessage = cursor.getString(cursor.getColumnIndex("statusMessage"));
            // SQLite stores the Boolean put by getContentValues as 1 or 0. Here 1 means true, and
            // any other value, including 0, means false.
            mItem.onAir = (cursor.getInt(cursor.getColumnIndex("on_air")) == 1);
            mItem.useOctoshape = (cursor.getInt(cursor.getColumnIndex("on_octoshape")) == 1);
            mItem.streamUrl = cursor.getString(cursor.getColumnIndex("url_android"));
            mItem.octoshapeStreamUrl = cursor.getString(cursor.getColumnIndex("url_octoshape_android"));
            mItem.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));
            mItem.liveOnAirImagePath = cursor.getString(cursor.getColumnIndex("liveOnAirImagePath"));
            mItem.offAirImagePath = cursor.getString(cursor.getColumnIndex("offAirImagePath"));
            mItem.scheduleContentUrl = cursor.getString(cursor.getColumnIndex("scheduleContent"));
            mItem.leaderboardContentUrl = cursor.getString(cursor.getColumnIndex("lbContent"));
        }

        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Column names are the JSON keys, not the field names. For example, scheduleContentUrl
        // goes into the column scheduleContent, and fromCursor reads it back from there.
        values.put("id", id);
        values.put("name", name);
        values.put("longName", longName);
        values.put("convivaAssetName", convivaAssetName);
        values.put("statusMessage", statusMessage);
        values.put("on_air", onAir);
        values.put("on_octoshape", useOctoshape);
        values.put("url_android", streamUrl);
        values.put("url_octoshape_android", octoshapeStreamUrl);
        values.put("imagePath", imagePath);
        values.put("liveOnAirImagePath", liveOnAirImagePath);
        values.put("offAirImagePath", offAirImagePath);
        values.put("scheduleContent", scheduleContentUrl);
        values.put("lbContent", leaderboardContentUrl);

        return values;
    }

}
