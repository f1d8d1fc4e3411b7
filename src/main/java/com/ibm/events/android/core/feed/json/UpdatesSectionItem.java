/*
 * Holds one section of the updates feed: a typed, ordered group whose content array Gson parses
 * into UpdatesItem objects. getContentValues writes the section as one row and stores the whole
 * item list as JSON text in the content column. fromCursor parses that text back into the list.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UpdatesSectionItem {

    public static final String SECTION_LEAD = "lead";
    public static final String SECTION_SECONDARY = "secondary";
    public static final String SECTION_NEWS = "news";
    public static final String SECTION_VIDEO = "video";
    public static final String SECTION_MORE = "more_aus_open";
    public static final String SECTION_MOST_POPULAR = "most_popular";
    public static final String SECTION_GALLERY = "gallery";
    public static final String SECTION_HOME_HERO = "homehero";

    @SerializedName("type")
    public String type;

    @SerializedName("order")
    public int order;

    @SerializedName("live")
    public boolean live;

    @SerializedName("date")
    public String date;

    @SerializedName("content")
    public ArrayList<UpdatesItem> contentItems;

    public static UpdatesSectionItem fromCursor(final Cursor cursor) {

        final UpdatesSectionItem mItem = new UpdatesSectionItem();
        if (cursor == null || cursor.getCount() == 0) { return mItem; }

        mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
        mItem.date = cursor.getString(cursor.getColumnIndex("date"));
        mItem.type = cursor.getString(cursor.getColumnIndex("type"));
        // SQLite has no boolean type, so live is stored as 1 or 0, and any other stored value
        // reads back as false.
        mItem.live = cursor.getInt(cursor.getColumnIndex("live")) == 1;

        // updatesItem
        final String contentItems = cursor.getString(cursor.getColumnIndex("content"));
        // A null or empty content column leaves contentItems null instead of an empty list.
        if (contentItems != null && !contentItems.isEmpty()) {
            final Gson gson = new Gson();
            mItem.contentItems =
                    gson.fromJson(contentItems, new TypeToken<ArrayList<UpdatesItem>>() {}.getType());
        }

        return mItem;
    }

    public ContentValues getContentValues() {

        final ContentValues values = new ContentValues();
        values.put("_order", order);
        values.put("date", date);
        values.put("type", type);
        values.put("live", live ? 1 : 0);

        // The content column is left out when the list is null or empty. A section saved with an
        // empty list therefore reads back with contentItems null, and an update through these
        // values keeps whatever content the row already had.
        if (contentItems != null && !contentItems.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(contentItems);
            values.put("content", json);
        }

        return values;
    }

}
