/*
 * Maps one entry of an updates feed between its Gson-parsed JSON form and a database row. Gson
 * fills the public fields through their @SerializedName keys. getContentValues flattens an item
 * into ContentValues for a write, and fromCursor rebuilds one from the cursor's current row using
 * the same column names. Most fields copy across directly, while the url map is stored as JSON
 * text through the shared Gson instance and parsed back on read. The column names in the two
 * methods must stay paired, because a column renamed in only one of them silently drops that
 * field.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UpdatesItem {

    /**
     * The hero codes are String constants, "-1" followed by "1" through "16", not ints.
     */
    public static final String HERO_NO_ACTION_TAKEN = "-1";
    public static final String HERO_VIDEO = "1";
    public static final String HERO_ARTICLE = "2";
    public static final String HERO_GALLERY = "3";
    public static final String HERO_WATCH = "4";
    public static final String HERO_LIVE_VIDEO = "5";
    public static final String HERO_TRACK_DETAIL = "6";
    public static final String HERO_COURSE = "7";
    public static final String HERO_LEADERBOARD = "8";
    public static final String HERO_TEE_TIMES = "9";
    public static final String HERO_PLAYER_DETAIL = "10";
    public static final String HERO_PLAYERS = "11";
    public static final String HERO_SCHEDULE = "12";
    public static final String HERO_TRACK = "13";
    public static final String HERO_URL = "14";
    public static final String HERO_TEXT = "15";
    public static final String HERO_PHOTO = "16";

    public static final String NEWS = "news";
    public static final String VIDEO = "video";
    public static final String GALLERY = "gallery";
    public static final String LINK = "link";
    public static final String URL_SHARE = "share";
    public static final String URL_ARTICLE = "mobile_android";

    /** Represting a live blog article. */
    public static final String LIVE_BLOG = "live_blog";

    /** Representing Match Centre. */
    public static final String MATCH_CENTRE = "match_centre";

    /** Representing Slam Tracker Redirect. */
    public static final String SLAM_TRACKER = "slam_tracker";

    /**
     * One Gson instance serves fromCursor and getContentValues for every item; Gson instances are
     * thread-safe, so the sharing needs no locking.
     */
    private static Gson gson = new Gson();

    @SerializedName("order")
    public int order;

    @SerializedName("header")
    public String header;

    @SerializedName("headline")
    public String headline;

    @SerializedName("type")
    public String type;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("large_thumb")
    public String largeThumb;

    @SerializedName("date")
    public String date;

    @SerializedName("time")
    public String time;

    @SerializedName("epoch")
    public long epoch;

    @SerializedName("players")
    public String players;

    public int parentOrder;

    public String parentType;

    @SerializedName("loop")
    public String loop;

    @SerializedName("display_label")
    public String displayLabel;

    /**
     * Parsed from the JSON "url" object and persisted as a single JSON text column rather than one
     * column per key.
     */
    @SerializedName("url")
    public HashMap<String, String> url;

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first. A null or empty cursor yields a new item with default values (0 and null) rather than
     * null.
     */
    public static UpdatesItem fromCursor(final Cursor cursor) {

        final UpdatesItem mItem = new UpdatesItem();
        if (cursor == null || cursor.getCount() == 0) { return mItem; }

        // The order field is kept in the _order column, the same name getContentValues writes.
        mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
        mItem.header = cursor.getString(cursor.getColumnIndex("header"));
        mItem.headline = cursor.getString(cursor.getColumnIndex("headline"));
        mItem.type = cursor.getString(cursor.getColumnIndex("type"));
        mItem.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
        mItem.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
        mItem.largeThumb = cursor.getString(cursor.getColumnIndex("large_thumb"));
        mItem.date = cursor.getString(cursor.getColumnIndex("date"));
        mItem.time = cursor.getString(cursor.getColumnIndex("time"));
        mItem.players = cursor.getString(cursor.getColumnIndex("players"));
        mItem.parentOrder = cursor.getInt(cursor.getColumnIndex("parent_order"));
        mItem.parentType = cursor.getString(cursor.getColumnIndex("parent_type"));
        mItem.loop = cursor.getString(cursor.getColumnIndex("loop"));
        mItem.displayLabel = cursor.getString(cursor.getColumnIndex("display_label"));
        mItem.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));

        final String mUrl = cursor.getString(cursor.getColumnIndex("url"));
        if (mUrl != null) {
            // The anonymous TypeToken subclass keeps the HashMap<String, String> type argument
            // that erasure would otherwise drop, so Gson builds a String-to-String map.
            mItem.url = gson.fromJson(mUrl, new TypeToken<HashMap<String, String>>() {}.getType());
        }

        return mItem;
    }

    /**
     * Builds one row under the column names fromCursor reads. Every field is put, null ones
     * included, so an update through these values sets those stored columns to null.
     */
    public ContentValues getContentValues() {

        final ContentValues values = new ContentValues();
        values.put("_order", order);
        values.put("header", header);
        values.put("headline", headline);
        values.put("type", type);
        values.put("content_id", contentId);
        values.put("thumb", thumb);
        values.put("large_thumb", largeThumb);
        values.put("date", date);
        values.put("time", time);
        values.put("players", players);
        values.put("parent_order", parentOrder);
        values.put("parent_type", parentType);
        values.put("loop", loop);
        values.put("display_label", displayLabel);
        values.put("epoch", epoch);
        // A null url map becomes the JSON text "null", which fromCursor parses back to null, so
        // the round trip keeps the map absent.
        values.put("url", gson.toJson(url));

        return values;

    }
}
