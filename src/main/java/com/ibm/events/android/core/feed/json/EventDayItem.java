/*
 * Maps one event day between its JSON form, whose public fields Gson fills by their
 * @SerializedName keys, and a database row. getContentValues flattens the fields into columns, and
 * fromCursor reads them back from the cursor's current row. The match list has no column type of
 * its own, so it is kept as JSON text in the matches column and parsed again on read. The column
 * names in the two methods must stay in step; several of them (_order, epoch_long_date,
 * epoch_short_time, current_day) differ from the JSON keys.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MergeCursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventDayItem {
    @SerializedName("title")
    public String title;
    @SerializedName("events")
    public String events;
    @SerializedName("order")
    public int order;
    @SerializedName("quals")
    public boolean quals = false;
    @SerializedName("currentDay")
    public boolean currentDay = false;
    @SerializedName("matches")
    public ArrayList<MatchItem> matchItems;
    @SerializedName("url")
    public String url;
    @SerializedName("epoch")
    public long epoch;
    @SerializedName("epochLongDate")
    public String epochLongDate;
    @SerializedName("epochShortTime")
    public String epochShortTime;

    /**
     * Reads only the row the cursor already points at and never moves the cursor. A null or empty
     * cursor yields an item with default values (null, 0, false) rather than null.
     */
    public static EventDayItem fromCursor(Cursor cursor) {
        EventDayItem mItem = new EventDayItem();
        if (cursor == null || cursor.getCount() == 0) {

        } else if (cursor instanceof MergeCursor
                && cursor.getInt(cursor.getColumnIndex("_id")) == -1) {
            // merged header row: only the title is set
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
        } else {
            // The columns are looked up by name, so the query's projection must include every
            // column read below.
            mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));

            mItem.events = cursor.getString(cursor.getColumnIndex("events"));
            // Booleans come back as integers: only 1 maps to true, and any other stored value
            // reads as false.
            mItem.quals = (cursor.getInt(cursor.getColumnIndex("quals")) == 1);
            String matchesJson = cursor.getString(cursor.getColumnIndex("matches"));

            // A null or empty matches column leaves matchItems null rather than an empty list,
            // just as getContentValues leaves out the column for a null or empty list.
            if (matchesJson != null && !matchesJson.isEmpty()) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<MatchItem>, so
                // Gson builds MatchItem elements instead of generic maps.
                Type listType = new TypeToken<ArrayList<MatchItem>>() {
                }.getType();
                Gson gson = new Gson();
                mItem.matchItems = (ArrayList<MatchItem>) gson.fromJson(matchesJson, listType);
            }
            mItem.url = cursor.getString(cursor.getColumnIndex("url"));
            mItem.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));
            mItem.epochLongDate = cursor.getString(cursor.getColumnIndex("epoch_long_date"));
            mItem.epochShortTime = cursor.getString(cursor.getColumnIndex("epoch_short_time"));
            mItem.currentDay = (cursor.getInt(cursor.getColumnIndex("current_day")) == 1);
        }
        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_order", order);
        values.put("title", title);
        values.put("events", events);
        values.put("quals", quals);
        // An empty list writes nothing, so reading the row back gives a null matchItems, not an
        // empty list.
        if (matchItems != null && !matchItems.isEmpty()) {
            Gson gson = new Gson();
            values.put("matches", gson.toJson(matchItems));
        }
        values.put("url", url);
        values.put("epoch", epoch);
        values.put("epoch_long_date", epochLongDate);
        values.put("epoch_short_time", epochShortTime);
        values.put("current_day", currentDay);
        return values;
    }


    /**
     * Lists each persisted field except matchItems, each followed by a space, so the text ends
     * with a trailing space.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("order=" + order).append(" ");
        sb.append("title=" + title).append(" ");
        sb.append("events=" + events).append(" ");
        sb.append("quals=" + quals).append(" ");
        sb.append("url=" + url).append(" ");
        sb.append("epoch=" + epoch).append(" ");
        sb.append("epochLongDate=" + epochLongDate).append(" ");
        sb.append("epochShortTime=" + epochShortTime).append(" ");
        sb.append("currentDay=" + currentDay).append(" ");
        return sb.toString();
    }
}
