/*
 * Models one live video or radio channel from the feed and stores it in a single database row.
 * Plain strings and booleans map to their own columns. The nested media list, images, urls,
 * messages map and metaData are serialised to JSON text with Gson in getContentValues and parsed
 * back in fromCursor. Both methods use the same column names, so a column added to one must be
 * added to the other.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveVideoItem {

    /**
     * Named string values grouped by prefix (MSG_, CDN_, CODE_, TYPE_). They are static but not
     * final, so any code can reassign them.
     */
    public static String MSG_ON_AIR_HEADER = "onAirHeader";
    public static String MSG_ON_AIR_MESSAGE = "onAirMessage";
    public static String MSG_OFF_AIR_HEADER = "offAirHeader";
    public static String MSG_OFF_AIR_MESSAGE = "offAirMessage";
    public static String MSG_OFF_AIR_SUBHEADER = "offAirSubHeader";

    public static String CDN_AKAMAI = "akamai";
    public static String CDN_AKM = "akm";
    public static String CDN_LEVEL3 = "level3";
    public static String CDN_HIGHWINDS = "highwinds";
    public static String CDN_ESPN = "espn";

    public static String CODE_AC = "ac";
    public static String CODE_1516 = "1516";
    public static String CODE_FG = "fg1";

    public static String TYPE_VIDEO = "video";
    public static String TYPE_RADIO = "radio";

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("channel_type")
    public String channelType;

    @SerializedName("measurement_title")
    public String measurementTitle;

    @SerializedName("code")
    public String code;

    @SerializedName("authenticated")
    public String authenticated;

    @SerializedName("live")
    public boolean live;

    @SerializedName("show")
    public boolean show;

    @SerializedName("geoblocked")
    public boolean geoblocked;

    @SerializedName("media")
    public ArrayList<LiveVideoItemUrl> media;

    @SerializedName("images")
    public LiveVideoItemImage images;

    @SerializedName("urls")
    public LiveVideoItemChannelUrl urls;

    @SerializedName("messages")
    public HashMap<String, String> messages;

    public LiveVideoMetaDataItem metaData;

    @SerializedName("players")
    public String players;
    @SerializedName("replay")
    public String replay;
    @SerializedName("caption")
    public String caption;
    @SerializedName("start_time")
    public String startTime;

    /**
     * Reads only the row the cursor is on, without moving it. A null or empty cursor returns an
     * item with every field left at its default.
     */
    public static LiveVideoItem fromCursor(Cursor cursor) {

        LiveVideoItem mItem = new LiveVideoItem();

        if (cursor != null && cursor.getCount() != 0) {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));

            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mItem.channelType = cursor.getString(cursor.getColumnIndex("channel_type"));
            mItem.measurementTitle = cursor.getString(cursor.getColumnIndex("measurement_title"));
            mItem.code = cursor.getString(cursor.getColumnIndex("code"));
            mItem.authenticated = cursor.getString(cursor.getColumnIndex("authenticated"));

            mItem.live = (cursor.getInt(cursor.getColumnIndex("live")) == 1);
            mItem.show = (cursor.getInt(cursor.getColumnIndex("show")) == 1);
            mItem.geoblocked = (cursor.getInt(cursor.getColumnIndex("geoblocked")) == 1);

            mItem.players = cursor.getString(cursor.getColumnIndex("players"));
            mItem.replay = cursor.getString(cursor.getColumnIndex("replay"));
            mItem.caption = cursor.getString(cursor.getColumnIndex("caption"));
            mItem.startTime = cursor.getString(cursor.getColumnIndex("start_time"));

            // media and messages are parsed only when the text is neither null nor empty;
            // otherwise the field stays null. Example: getContentValues stores a null media list
            // as the text "null", which passes this check, and Gson turns it back into null.
            String mediaItems = cursor.getString(cursor.getColumnIndex("media"));
            if (mediaItems != null && !mediaItems.isEmpty()) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // LiveVideoItemUrl objects instead of generic maps.
                mItem.media = new Gson().fromJson(mediaItems, new TypeToken<ArrayList<LiveVideoItemUrl>>() {
                }.getType());
            }

            // images, urls and metaData go straight to Gson, without the empty-text check that
            // media and messages get.
            mItem.images = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("images")),
                    LiveVideoItemImage.class);

            mItem.urls = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("urls")),
                    LiveVideoItemChannelUrl.class);

            String messages = cursor.getString(cursor.getColumnIndex("messages"));
            if (messages != null && !messages.isEmpty()) {
                mItem.messages = new Gson().fromJson(messages, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }

            mItem.metaData = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("meta_data")),
                    LiveVideoMetaDataItem.class);
        }

        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("id", id);

        values.put("title", title);
        values.put("channel_type", channelType);
        values.put("measurement_title", measurementTitle);
        values.put("code", code);
        values.put("authenticated", authenticated);

        // Booleans are stored as 1 or 0, and fromCursor compares them against 1.
        values.put("live", live);
        values.put("show", show);
        values.put("geoblocked", geoblocked);

        // Nested values become JSON text columns. A null field is written as the text "null", not
        // as a SQL NULL.
        values.put("media", new Gson().toJson(media));
        values.put("images", new Gson().toJson(images));
        values.put("urls", new Gson().toJson(urls));
        values.put("messages", new Gson().toJson(messages));

        values.put("players", players);
        values.put("replay", replay);
        values.put("caption", caption);
        values.put("start_time", startTime);

        values.put("meta_data", new Gson().toJson(metaData));

        return values;
    }
}
