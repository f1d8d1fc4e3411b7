/*
 * Holds a golf course description and moves it between Gson-parsed JSON and a database row. The
 * three string maps and the ImageItem are stored as JSON text columns. fromCursor parses the maps
 * again with a TypeToken for HashMap<String, String>. getYardsForRound looks up a round's yardage
 * in roundYardage and falls back to the overall yardage string when it can't find one.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GolfCourseItem {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("par")
    public String par;
    @SerializedName("yardage")
    public String yardage;
    @SerializedName("story")
    public HashMap<String, String> story;
    @SerializedName("roundYardages")
    public HashMap<String, String> roundYardage;
    @SerializedName("storyText")
    public String storyText;
    @SerializedName("images")
    public ImageItem images;
    @SerializedName("flyover")
    public HashMap<String, String> flyover;
    /**
     * Shared by fromCursor and getContentValues for all the JSON text columns.
     */
    private static Gson gson = new Gson();
    /**
     * Keys looked up in roundYardage; getYardsForRound also accepts the digits 1 to 4 for the same
     * four keys.
     */
    public static final String ROUND_ONE = "round1";
    public static final String ROUND_TWO = "round2";
    public static final String ROUND_THREE = "round3";
    public static final String ROUND_FOUR = "round4";
    /**
     * Key and type constants for the flyover and story data; no code in this class reads them.
     */
    public static final String FLYOVER_VIDEO = "video";
    public static final String FLYOVER_SHARE = "share";
    public static final String STORY_URL = "mobile_android";
    public static final String TYPE_VIDEO = "video";

    /**
     * Only SQL NULL columns are skipped before parsing. The text null, which getContentValues
     * writes for a null field, also parses back to null, so null fields survive a round trip.
     */
    public static GolfCourseItem fromCursor(Cursor cursor) {
        GolfCourseItem mItem = new GolfCourseItem();
        if (cursor == null || cursor.getCount() == 0) {

        } else {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));
            mItem.name = cursor.getString(cursor.getColumnIndex("name"));
            mItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mItem.par = cursor.getString(cursor.getColumnIndex("par"));
            mItem.yardage = cursor.getString(cursor.getColumnIndex("yardage"));
            mItem.storyText = cursor.getString(cursor.getColumnIndex("story_text"));
            String mImages = cursor.getString(cursor.getColumnIndex("images"));
            String mStory = cursor.getString(cursor.getColumnIndex("story"));
            String mFlyover = cursor.getString(cursor.getColumnIndex("flyover"));
            String mYardages = cursor.getString(cursor.getColumnIndex("round_yardage"));

            if (mImages != null) {
                mItem.images = gson.fromJson(mImages, ImageItem.class);
            }
            if (mStory != null) {
                // The TypeToken keeps the full HashMap<String, String> type, so the map values
                // come back as strings.
                Type listType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                mItem.story = gson.fromJson(mStory, listType);
            }
            if (mFlyover != null) {
                Type listType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                mItem.flyover = gson.fromJson(mFlyover, listType);
            }
            if (mYardages != null) {
                Type listType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                mItem.roundYardage = gson.fromJson(mYardages, listType);
            }
        }
        return mItem;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("title", title);
        values.put("par", par);
        values.put("yardage", yardage);
        values.put("story_text", storyText);
        // Each nested value is serialized even when it is null; Gson then writes the text null,
        // which fromCursor turns back into null.
        values.put("images", gson.toJson(images));
        values.put("story", gson.toJson(story));
        values.put("flyover", gson.toJson(flyover));
        values.put("round_yardage", gson.toJson(roundYardage));
        return values;
    }

    /**
     * Returns the overall yardage when round is null, roundYardage is null, or roundYardage holds
     * no non-null value for that round.
     */
    public String getYardsForRound(String round) {
        // Either the named key or its digit selects a round. For example, round "2" with
        // roundYardage {round2=7200} returns "7200".
        String retYards = this.yardage;
        if (round != null && roundYardage != null) {
            // Switching on a null String throws NullPointerException; the null check above
            // prevents that. A round that matches no case, such as "5", keeps the overall yardage.
            switch (round) {
                case ROUND_ONE:
                case "1":
                    retYards = roundYardage.get(ROUND_ONE);
                    break;
                case ROUND_TWO:
                case "2":
                    retYards = roundYardage.get(ROUND_TWO);
                    break;
                case ROUND_THREE:
                case "3":
                    retYards = roundYardage.get(ROUND_THREE);
                    break;
                case ROUND_FOUR:
                case "4":
                    retYards = roundYardage.get(ROUND_FOUR);
                    break;
            }
            // Handles a round missing from the map. For example, round "3" with roundYardage
            // {round1=7100} gets null from get, so the overall yardage is returned.
            if (retYards == null) {
                retYards = this.yardage;
            }

        }
        return retYards;
    }
}
