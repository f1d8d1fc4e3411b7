/*
 * Represents one video entry from a feed and converts it between Gson-parsed JSON and a database
 * row. Flat fields map to columns one to one. The nested media, images and url values are kept as
 * JSON text in their own columns and parsed back with the shared Gson instance when a row is read.
 * fromCursor and getContentValues must use the same column names, which mix camelCase forms
 * (shortTitle, replayChannel) with snake_case (click_count).
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class VideoItem {

    public static final String TYPE_LEADERBOARD = "leaderboard";
    public static final String TYPE_REPLAY = "replay";

    public static final String URL_SHARE = "share";
    public static final String URL_VIDEO = "video";

    /**
     * Shared by both conversion methods; Gson is thread-safe, so one instance serves every item.
     */
    private static Gson gson = new Gson();

    @SerializedName("id")
    public String id;

    @SerializedName("order")
    public int order;

    @SerializedName("title")
    public String title;

    @SerializedName("short_title")
    public String shortTitle;

    @SerializedName("type")
    public String type;

    /**
     * abstract is a Java keyword, so the JSON key is mapped to abstractContent.
     */
    @SerializedName("abstract")
    public String abstractContent;

    @SerializedName("date")
    public String date;

    @SerializedName("time")
    public String time;

    @SerializedName("epoch")
    public long epoch;

    @SerializedName("duration")
    public String duration;

    @SerializedName("players")
    public String players;

    @SerializedName("replay_channel")
    public String replayChannel;

    @SerializedName("preroll")
    public String preroll;

    @SerializedName("clickCount")
    public int clickCount;

    @SerializedName("media")
    public VideoMedia media;

    @SerializedName("images")
    public ImageItem images;

    @SerializedName("url")
    public HashMap<String, String> url;

    /**
     * Reads the cursor's current row without moving it. A null or empty cursor returns a VideoItem
     * with default values instead of null.
     */
    public static VideoItem fromCursor(Cursor cursor) {

        final VideoItem v = new VideoItem();
        if (cursor == null || cursor.getCount() == 0) { return v; }

        v.order = cursor.getInt(cursor.getColumnIndex("_order"));
        v.id = cursor.getString(cursor.getColumnIndex("id"));
        v.title = cursor.getString(cursor.getColumnIndex("title"));
        v.shortTitle = cursor.getString(cursor.getColumnIndex("shortTitle"));
        v.type = cursor.getString(cursor.getColumnIndex("type"));
        v.abstractContent = cursor.getString(cursor.getColumnIndex("abstract"));
        v.preroll = cursor.getString(cursor.getColumnIndex("preroll"));
        v.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));
        v.date = cursor.getString(cursor.getColumnIndex("date"));
        v.time = cursor.getString(cursor.getColumnIndex("time"));
        v.players = cursor.getString(cursor.getColumnIndex("players"));
        v.replayChannel = cursor.getString(cursor.getColumnIndex("replayChannel"));
        v.duration = cursor.getString(cursor.getColumnIndex("duration"));
        v.clickCount = cursor.getInt(cursor.getColumnIndex("click_count"));

        // Each nested value is parsed only when its column is non-null, and a null column leaves
        // the field null. A column holding the text "null", as getContentValues writes for a null
        // field, also parses to null.
        final String mImages = cursor.getString(cursor.getColumnIndex("images"));
        final String mUrl = cursor.getString(cursor.getColumnIndex("url"));
        final String mMedia = cursor.getString(cursor.getColumnIndex("media"));

        if (mImages != null) v.images = gson.fromJson(mImages, ImageItem.class);
        // The anonymous TypeToken keeps the HashMap<String, String> type argument that erasure
        // would drop.
        if (mUrl != null) v.url = gson
                .fromJson(mUrl, new TypeToken<HashMap<String, String>>() {}.getType());
        if (mMedia != null) v.media = gson.fromJson(mMedia, VideoMedia.class);

        return v;

    }

    /**
     * Puts every column, null values included, under the names fromCursor reads back. media,
     * images and url are serialized to JSON text first.
     */
    public ContentValues getContentValues() {

        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("_order", order);
        values.put("title", title);
        values.put("shortTitle", shortTitle);
        values.put("type", type);
        values.put("abstract", abstractContent);
        values.put("preroll", preroll);
        values.put("epoch", epoch);
        values.put("date", date);
        values.put("time", time);
        values.put("duration", duration);
        values.put("players", players);
        values.put("replayChannel", replayChannel);
        values.put("click_count", clickCount);
        values.put("media", gson.toJson(media));
        values.put("images", gson.toJson(images));
        values.put("url", gson.toJson(url));

        return values;

    }

}
