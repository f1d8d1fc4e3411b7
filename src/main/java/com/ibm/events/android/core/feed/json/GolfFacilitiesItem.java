package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * A course facility (food, restroom, shop and the like), one row of "golf_facilities".
 */
public class GolfFacilitiesItem {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("metadata")
    public String metadata;

    @SerializedName("location")
    public String location;

    /**
     * Reads the row the cursor is on. A null or empty cursor gives an item with null fields.
     */
    public static GolfFacilitiesItem fromCursor(Cursor cursor) {
        GolfFacilitiesItem mItem = new GolfFacilitiesItem();
        if (cursor == null || cursor.getCount() == 0) {
            return mItem;
        }
        mItem.id = cursor.getString(cursor.getColumnIndex("id"));
        mItem.type = cursor.getString(cursor.getColumnIndex("type"));
        mItem.title = cursor.getString(cursor.getColumnIndex("title"));
        mItem.metadata = cursor.getString(cursor.getColumnIndex("metadata"));
        mItem.location = cursor.getString(cursor.getColumnIndex("location"));
        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("title", title);
        values.put("metadata", metadata);
        values.put("location", location);
        return values;
    }
}
