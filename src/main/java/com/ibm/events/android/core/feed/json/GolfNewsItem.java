/*
 * Describes one entry of a golf news feed and converts it between Gson-parsed JSON and a database
 * row. fromCursor and getContentValues share the same set of column names, and most of these are
 * the camel-case field names rather than the hyphenated JSON keys. topLevelOrder, order and
 * topLevelDate have no @SerializedName, but they are still persisted and take part in equality.
 * equals and hashCode cover every persisted field, so items read from identical rows are equal and
 * have the same hash.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class GolfNewsItem {

    /**
     * Codes held in mobileAppSection. There are no constants for 10 and 15; the value is stored as
     * a plain int in the mobileAppSection column.
     */
    public static final int APP_SECTION_WATCH = 4;
    public static final int APP_SECTION_LIVE_VIDEO = 5;
    public static final int APP_SECTION_BALL_TRACKING_DETAIL = 6;
    public static final int APP_SECTION_COURSE_FEAT = 7;
    public static final int APP_SECTION_LEADER_BOARD = 8;
    public static final int APP_SECTION_TEE_TIMES = 9;

    public static final int APP_SECTION_PLAYERS_SECTION = 11;

    public static final int APP_SECTION_TOURNAMENT_SCHEDULE = 12;
    public static final int APP_SECTION_BALL_TRACKING_FEATURE = 13;
    public static final int APP_SECTION_EXTERNAL_LINK = 14;

    public static final int APP_SECTION_SETTINGS = 16;
    public static final int APP_SECTION_INSIGHTS_IMAGE = 17;
    public static final int APP_SECTION_INSIGHTS_VIDEO = 18;

    /**
     * Strings for the type field, which is stored as given in the type column.
     */
    public static final String TYPE_NEWS = "article";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_TWEET = "tweet";
    public static final String TYPE_INSTAGRAM = "instagram";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LIVEUPDATE = "live";
    public static final String TYPE_INSIGHT = "insight";
    public static final String TYPE_GALLERY = "gallery";
    public static final String TYPE_TRACK = "track";

    @SerializedName("type")
    public String type;
    @SerializedName("header")
    public String header;
    @SerializedName("headline")
    public String headline;
    @SerializedName("icon")
    public String icon;
    @SerializedName("description")
    public String description;
    /**
     * These fields have no annotation, so Gson matches them by field name; the database keeps them
     * in toplevel_order, _order and toplevel_date.
     */
    public int topLevelOrder, order;
    public String topLevelDate;

    @SerializedName("phone-content-id")
    public String phoneContentId;

    @SerializedName("tablet-content-id")
    public String tabletContentId;

    @SerializedName("share-url")
    public String shareUrl;

    @SerializedName("thumb-url")
    public String thumbUrl;

    @SerializedName("large-url")
    public String largeUrl;

    @SerializedName("mobileAppDetails")
    public String mobileAppDetails;

    @SerializedName("mobileAppSection")
    public int mobileAppSection;

    @SerializedName("date")
    public String date;
    /**
     * epoch is a String here, unlike the long epoch in the other feed items, so it is stored and
     * compared as text.
     */
    @SerializedName("epoch")
    public String epoch;
    @SerializedName("time")
    public String time;

    @SerializedName("width")
    public String width;

    @SerializedName("players")
    public String players;

    @SerializedName("caption")
    public String caption;
    @SerializedName("credit")
    public String credit;

    /**
     * A null or empty cursor gives an item with defaults (0 for the ints, null for the strings).
     * Otherwise each column is read by name from the current row, so the query must include all of
     * them.
     */
    public static GolfNewsItem fromCursor(Cursor cursor) {
        GolfNewsItem mItem = new GolfNewsItem();
        if (cursor == null || cursor.getCount() == 0) {

        } else {
            // The read order has no effect because each column is found by name; it follows
            // getContentValues only to keep the two methods easy to compare.
            mItem.topLevelOrder = cursor.getInt(cursor.getColumnIndex("toplevel_order"));
            mItem.topLevelDate = cursor.getString(cursor.getColumnIndex("toplevel_date"));

            mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
            mItem.header = cursor.getString(cursor.getColumnIndex("header"));
            mItem.headline = cursor.getString(cursor.getColumnIndex("headline"));
            mItem.icon = cursor.getString(cursor.getColumnIndex("icon"));
            mItem.description = cursor.getString(cursor.getColumnIndex("description"));
            mItem.type = cursor.getString(cursor.getColumnIndex("type"));
            mItem.phoneContentId = cursor.getString(cursor.getColumnIndex("phoneContentId"));
            mItem.tabletContentId = cursor.getString(cursor.getColumnIndex("tabletContentId"));
            mItem.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
            mItem.thumbUrl = cursor.getString(cursor.getColumnIndex("thumbUrl"));
            mItem.largeUrl = cursor.getString(cursor.getColumnIndex("largeUrl"));
            mItem.mobileAppSection = cursor.getInt(cursor.getColumnIndex("mobileAppSection"));
            mItem.mobileAppDetails = cursor.getString(cursor.getColumnIndex("mobileAppDetails"));
            mItem.date = cursor.getString(cursor.getColumnIndex("date"));
            mItem.epoch = cursor.getString(cursor.getColumnIndex("epoch"));
            mItem.time = cursor.getString(cursor.getColumnIndex("time"));
            mItem.width = cursor.getString(cursor.getColumnIndex("width"));
            mItem.credit = cursor.getString(cursor.getColumnIndex("credit"));
            mItem.caption = cursor.getString(cursor.getColumnIndex("caption"));
            mItem.players = cursor.getString(cursor.getColumnIndex("players"));
        }
        return mItem;
    }

    /**
     * Puts one value for each persisted field, null strings included. An update built from these
     * values therefore sets every column.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("toplevel_order", topLevelOrder);
        values.put("toplevel_date", topLevelDate);
        values.put("_order", order);
        values.put("header", header);
        values.put("headline", headline);
        values.put("icon", icon);
        values.put("description", description);
        values.put("type", type);
        values.put("phoneContentId", phoneContentId);
        values.put("tabletContentId", tabletContentId);
        values.put("shareUrl", shareUrl);
        values.put("thumbUrl", thumbUrl);
        values.put("largeUrl", largeUrl);
        values.put("mobileAppSection", mobileAppSection);
        values.put("mobileAppDetails", mobileAppDetails);
        values.put("date", date);
        values.put("epoch", epoch);
        values.put("time", time);
        values.put("width", width);
        values.put("credit", credit);
        values.put("caption", caption);
        values.put("players", players);
        return values;
    }


    /**
     * Returns false for any object whose class is not exactly that of this item, so a subclass
     * instance never equals a plain GolfNewsItem. The int fields are compared first because that
     * is the cheapest check, then each String field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GolfNewsItem that = (GolfNewsItem) o;

        if (topLevelOrder != that.topLevelOrder) return false;
        if (order != that.order) return false;
        if (mobileAppSection != that.mobileAppSection) return false;
        // Each String field uses the same null-safe test: two nulls count as equal, and a null
        // never equals a non-null value.
        if (topLevelDate != null ? !topLevelDate.equals(that.topLevelDate) : that.topLevelDate != null)
            return false;
        if (header != null ? !header.equals(that.header) : that.header != null) return false;
        if (headline != null ? !headline.equals(that.headline) : that.headline != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (phoneContentId != null ? !phoneContentId.equals(that.phoneContentId) : that.phoneContentId != null)
            return false;
        if (tabletContentId != null ? !tabletContentId.equals(that.tabletContentId) : that.tabletContentId != null)
            return false;
        if (shareUrl != null ? !shareUrl.equals(that.shareUrl) : that.shareUrl != null)
            return false;
        if (thumbUrl != null ? !thumbUrl.equals(that.thumbUrl) : that.thumbUrl != null)
            return false;
        if (largeUrl != null ? !largeUrl.equals(that.largeUrl) : that.largeUrl != null)
            return false;
        if (mobileAppDetails != null ? !mobileAppDetails.equals(that.mobileAppDetails) : that.mobileAppDetails != null)
            return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (epoch != null ? !epoch.equals(that.epoch) : that.epoch != null) return false;
        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (width != null ? !width.equals(that.width) : that.width != null) return false;
        if (caption != null ? !caption.equals(that.caption) : that.caption != null) return false;
        if (credit != null ? !credit.equals(that.credit) : that.credit != null) return false;
        // The last comparison is the result: players match when both are null or when the strings
        // are equal.
        return players != null ? players.equals(that.players) : that.players == null;

    }

    /**
     * Combines the same fields as equals with the usual multiplier 31, and a null String adds 0,
     * so equal items always get equal hashes.
     */
    @Override
    public int hashCode() {
        // Example: topLevelOrder 1 with a null topLevelDate gives 31*1+0 = 31; order 2 then gives
        // 31*31+2 = 963. Later steps can overflow the int, and the value simply wraps around.
        int result = topLevelOrder;
        result = 31 * result + (topLevelDate != null ? topLevelDate.hashCode() : 0);
        result = 31 * result + order;
        result = 31 * result + (header != null ? header.hashCode() : 0);
        result = 31 * result + (headline != null ? headline.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (phoneContentId != null ? phoneContentId.hashCode() : 0);
        result = 31 * result + (tabletContentId != null ? tabletContentId.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
        result = 31 * result + (largeUrl != null ? largeUrl.hashCode() : 0);
        // The field order here differs from equals, which does no harm: only the set of fields
        // must match for equal items to hash alike.
        result = 31 * result + mobileAppSection;
        result = 31 * result + (mobileAppDetails != null ? mobileAppDetails.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (epoch != null ? epoch.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (credit != null ? credit.hashCode() : 0);
        result = 31 * result + (players != null ? players.hashCode() : 0);
        return result;
    }
}
