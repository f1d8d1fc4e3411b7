/*
 * Describes one visit entry whose kind is chosen by the detailType code, with optional text, link,
 * body, video timing and a list of map items. Gson fills it from JSON. getContentValues and
 * fromCursor move it to and from a database row, storing the map items as JSON text, and
 * getComparator sorts items by videoOrder. The image, imageDisplayMatrix and captionLines fields
 * are never written to or read from the database.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VisitItem {

    public static String TYPE_CUSTOM = "0"; // title, detailtext
    public static String TYPE_MAP = "1"; // mapItems
    public static String TYPE_URL = "2"; // url
    public static String TYPE_TEXT = "3"; // body text
    public static String TYPE_ADD = "-1";

    public static String ID_HIDDEN_MAP_ITEMS = "-9"; // generic map items to hide

    /**
     * This start value is an int, while the reserved ids after it are Strings like the id field;
     * those run from -999 up to -996, all above -1000.
     */
    public static int ID_CUSTOM_ITEM_START = -1000;
    public static String ID_HEADING_BEFORE = "-999"; // heading before event
    public static String ID_HEADING_DURING = "-998"; // heading during event
    public static String ID_COLLAPSED_BEFORE = "-997"; // row before event
    public static String ID_COLLAPSED_DURING = "-996"; // row during event

    /**
     * Leaves every field at its default, which is what fromCursor returns for a null or empty
     * cursor.
     */
    public VisitItem() {

    }

    /**
     * These constructors set only the given fields; the rest keep their defaults (false, 0 or
     * null).
     */
    public VisitItem(String id_) {
        id = id_;
    }

    public VisitItem(String detailType_, String id_, String title_) {
        detailType = detailType_;
        id = id_;
        title = title_;
    }

    @SerializedName("id")
    public String id;

    @SerializedName("detailType")
    public String detailType;

    @SerializedName("title")
    public String title;

    @SerializedName("detailText")
    public String detailText;

    @SerializedName("detailURL")
    public String detailURL;

    @SerializedName("detailBody")
    public String detailBody;

    @SerializedName("beforeVisit")
    public boolean beforeVisit = false;

    @SerializedName("offsite")
    public boolean offsite = false;

    @SerializedName("videoText")
    public String videoText;

    @SerializedName("videoDefaultImage")
    public String videoDefaultImage;

    @SerializedName("videoStartTime")
    public float videoStartTime;

    @SerializedName("videoEndTime")
    public float videoEndTime;

    @SerializedName("videoOrder")
    public int videoOrder;

    @SerializedName("videoPosition")
    public int videoPosition;

    @SerializedName("thumbUrl")
    public String thumbUrl;

    // This is a list of MapItems. It is used when the visitItem has a
    // TYPE_MAP.
    @SerializedName("mapItems")
    public ArrayList<MapItem> mapItems;

    /**
     * Not touched by fromCursor or getContentValues, so these values are lost whenever an item
     * passes through the database.
     */
    public String image;
    public float[] imageDisplayMatrix;
    public List<String> captionLines;

    /**
     * Reads the current row without moving the cursor. A null or empty cursor gives an item with
     * default values.
     */
    public static VisitItem fromCursor(Cursor cursor) {

        VisitItem v = new VisitItem();

        if (cursor == null || cursor.getCount() == 0) { return v; }

        v.id = cursor.getString(cursor.getColumnIndex("id"));
        v.title = cursor.getString(cursor.getColumnIndex("title"));
        v.detailType = cursor.getString(cursor.getColumnIndex("detailType"));
        v.detailText = cursor.getString(cursor.getColumnIndex("detailText"));
        v.detailURL = cursor.getString(cursor.getColumnIndex("detailURL"));
        v.detailBody = cursor.getString(cursor.getColumnIndex("detailBody"));

        // Booleans come back from an integer column: 1 means true and anything else false.
        v.beforeVisit = (cursor.getInt(cursor.getColumnIndex("beforeVisit")) == 1);
        v.offsite = (cursor.getInt(cursor.getColumnIndex("offsite")) == 1);

        v.videoText = cursor.getString(cursor.getColumnIndex("videoText"));
        v.videoDefaultImage = cursor.getString(cursor.getColumnIndex("videoDefaultImage"));
        v.videoStartTime = cursor.getFloat(cursor.getColumnIndex("videoStartTime"));
        v.videoEndTime = cursor.getFloat(cursor.getColumnIndex("videoEndTime"));
        v.videoOrder = cursor.getInt(cursor.getColumnIndex("videoOrder"));
        v.videoPosition = cursor.getInt(cursor.getColumnIndex("videoPosition"));
        v.thumbUrl = cursor.getString(cursor.getColumnIndex("thumbUrl"));

        final String mapItems = cursor.getString(cursor.getColumnIndex("mapItems"));

        // A null or empty mapItems column leaves mapItems null.
        if (mapItems != null && !mapItems.isEmpty()) {
            Gson gson = new Gson();
            v.mapItems = gson
                    .fromJson(mapItems, new TypeToken<ArrayList<MapItem>>() {}.getType());
        }

        return v;

    }

    public ContentValues getContentValues() {

        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("detailType", detailType);
        values.put("detailText", detailText);
        values.put("detailURL", detailURL);
        values.put("detailBody", detailBody);

        // ContentValues stores a Boolean, which SQLite keeps as 1 or 0, matching the == 1 test in
        // fromCursor.
        values.put("beforeVisit", beforeVisit);
        values.put("offsite", offsite);

        values.put("videoText", videoText);
        values.put("videoDefaultImage", videoDefaultImage);
        values.put("videoStartTime", videoStartTime);
        values.put("videoEndTime", videoEndTime);
        values.put("videoOrder", videoOrder);
        values.put("videoPosition", videoPosition);
        values.put("thumbUrl", thumbUrl);

        Gson gson = new Gson();
        // A null list is written as the JSON text "null", which is non-empty, so fromCursor parses
        // it and gets null back.
        String json = gson.toJson(mapItems);
        values.put("mapItems", json);

        return values;

    }

    /**
     * Returns a comparator that orders items by their videoOrder.
     */
    public static Comparator<VisitItem> getComparator() {
        return new Comparator<VisitItem>() {

            @Override
            public int compare(VisitItem lhs, VisitItem rhs) {
                // Sorts in ascending order: a videoOrder of 2 against 5 gives a negative result,
                // so the item with 2 comes first. Equal orders compare as 0, which keeps their
                // relative order under a stable sort such as Collections.sort.
                return ((Integer) lhs.videoOrder).compareTo(rhs.videoOrder);
            }
        };
    }
}
