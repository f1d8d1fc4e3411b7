/*
 * Maps one news article from the feed through Gson annotations and converts it to and from a
 * database row: fromCursor reads a Cursor row into a NewsItem, and getContentValues produces the
 * matching columns. Plain fields map to columns one to one, with order stored under "_order",
 * while images and the url map are kept as JSON text. One static Gson instance serves both
 * directions.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class NewsItem {

    public static final String URL_ARTICLE = "mobile_android";
    public static final String URL_SHARE = "share";

    @SerializedName("id")
    public String id;
    @SerializedName("order")
    public int order;
    @SerializedName("title")
    public String title;
    @SerializedName("short_title")
    public String shortTitle;
    @SerializedName("credit")
    public String credit;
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
    public ImageItem images;
    @SerializedName("url")
    public HashMap<String, String> url;

    /**
     * Shared by all instances and calls; Gson instances are thread-safe, so reusing one avoids
     * building a new one for each row.
     */
    private static Gson gson = new Gson();

    /**
     * Reads the cursor's current row without moving it; a null or zero-row cursor returns a
     * NewsItem with null strings and zero numbers.
     */
    public static NewsItem fromCursor(Cursor cursor) {
        NewsItem mItem = new NewsItem();

        if (cursor != null && cursor.getCount() != 0) {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));
            mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mItem.shortTitle = cursor.getString(cursor.getColumnIndex("short_title"));
            mItem.credit = cursor.getString(cursor.getColumnIndex("credit"));
            mItem.abstractContent = cursor.getString(cursor.getColumnIndex("abstract"));
            mItem.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));
            mItem.date = cursor.getString(cursor.getColumnIndex("date"));
            mItem.time = cursor.getString(cursor.getColumnIndex("time"));
            mItem.players = cursor.getString(cursor.getColumnIndex("players"));
            mItem.clickCount = cursor.getString(cursor.getColumnIndex("click_count"));

            // jsons
            String mImages = cursor.getString(cursor.getColumnIndex("images"));
            String mUrl = cursor.getString(cursor.getColumnIndex("url"));

            if (mImages != null) mItem.images = gson.fromJson(mImages, ImageItem.class);
            // The TypeToken captures the full generic type HashMap<String, String>, which a plain
            // class literal cannot express because of erasure, so Gson builds a map with String
            // values.
            if (mUrl != null) mItem.url = gson.fromJson(mUrl,
                                              new TypeToken<HashMap<String, String>>(){}.getType());
        }

        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        // The column is "_order" on both the write and the read side; a bare "order" column would
        // clash with the SQL keyword.
        cv.put("_order", order);
        cv.put("title", title);
        cv.put("short_title", shortTitle);
        cv.put("credit", credit);
        cv.put("abstract", abstractContent);
        cv.put("epoch", epoch);
        cv.put("date", date);
        cv.put("time", time);
        cv.put("players", players);
        cv.put("click_count", clickCount);

        // jsons
        cv.put("images", gson.toJson(images));
        cv.put("url", gson.toJson(url));
        return cv;
    }
}
