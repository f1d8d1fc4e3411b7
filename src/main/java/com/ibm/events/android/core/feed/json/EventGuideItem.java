/*
 * Holds one event guide link and copies it to and from a database row: fromCursor reads the
 * cursor's current row, and getContentValues produces the same five columns.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class EventGuideItem {
    /**
     * Expected values of openInApp, which is stored unchanged as an int in the open_in_app column.
     */
    public static final int OPEN_OUTSIDE_APP = 0;
    public static final int OPEN_IN_APP = 1;

    @SerializedName("order")
    public int order;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("openInApp")
    public int openInApp;

    public String language;

    /**
     * A null or empty cursor gives an item with default fields. Otherwise the current row is read
     * by column name, and the cursor is not moved.
     */
    public static EventGuideItem fromCursor(Cursor cursor) {
        EventGuideItem mItem = new EventGuideItem();
        if (cursor == null || cursor.getCount() == 0) {

        } else {
            mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mItem.url = cursor.getString(cursor.getColumnIndex("url"));
            mItem.language = cursor.getString(cursor.getColumnIndex("language"));
            mItem.openInApp = cursor.getInt(cursor.getColumnIndex("open_in_app"));
        }
        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_order", order);
        values.put("title", title);
        values.put("url", url);
        values.put("language", language);
        values.put("open_in_app", openInApp);
        return values;
    }

}
