/*
 * Maps one match record from a JSON feed through Gson annotations and carries it in three other
 * forms: an Android Parcel, a database row read through a Cursor, and ContentValues for writing
 * that row. Scalar fields travel as they are, except stats, which becomes a "true"/"false" string
 * in the parcel and 1/0 in the database. The nested score, set-duration and serve-speed objects
 * are nested Parcelables in the parcel but JSON text columns in the database. So getContentValues
 * and fromCursor must agree on column names, and writeToParcel and the private Parcel constructor
 * must keep the same field order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MatchItem implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("order")
    public int order;
    @SerializedName("eventName")
    public String eventName;
    @SerializedName("event")
    public String event;
    @SerializedName("eventCode")
    public String eventCode;
    @SerializedName("sbEventCode")
    public String sbEventCode;
    @SerializedName("eventDay")
    public String eventDay;
    @SerializedName("crt")
    public String court;
    @SerializedName("crtId")
    public String courtId;
    @SerializedName("round")
    public String round;
    @SerializedName("round_name")
    public String roundName;
    @SerializedName("duration")
    public String duration;
    @SerializedName("stats")
    public boolean stats;
    @SerializedName("status")
    public String status;
    @SerializedName("sets_won")
    public String setsWon;
    @SerializedName("displayBrackets")
    public String displayBrackets;
    @SerializedName("clickCount")
    public String clickCount;
    @SerializedName("session")
    public String session;
    @SerializedName("sessionStart")
    public String sessionStart;
    @SerializedName("eventSortOrder")
    public String eventSortOrder;
    /**
     * epoch stays a long in every form (writeLong/readLong, getLong, put of a long), unlike most
     * other fields, which are strings.
     */
    @SerializedName("epoch")
    public long epoch;
    @SerializedName("epochLongDate")
    public String epochLongDate;
    @SerializedName("epochShortTime")
    public String epochShortTime;

    @SerializedName("t1")
    public TeamItemScore teamOneScore;
    @SerializedName("t2")
    public TeamItemScore teamTwoScore;
    @SerializedName("set_duration")
    public MatchSetDuration setDuration;

    // not part of the feed
    public ServeSpeed lastServeSpeed;

    /**
     * The no-argument constructor lets Gson and fromCursor create an empty instance and then fill
     * its public fields directly.
     */
    public MatchItem() {
    }

    // Declare as Parcelable object
    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(order);
        out.writeString(eventName);
        out.writeString(event);
        out.writeString(eventCode);
        out.writeString(sbEventCode);
        out.writeString(eventDay);
        out.writeString(court);
        out.writeString(courtId);
        out.writeString(round);
        out.writeString(roundName);
        out.writeString(duration);
        // The boolean goes out as a string, and the Parcel constructor restores it by comparing
        // with "true"; this line never writes null, so that comparison always has a string to call
        // equals on.
        out.writeString(stats ? "true" : "false");
        out.writeString(status);
        out.writeString(setsWon);
        out.writeString(displayBrackets);
        out.writeString(clickCount);
        out.writeString(session);
        out.writeString(sessionStart);
        out.writeString(eventSortOrder);
        out.writeLong(epoch);
        out.writeString(epochLongDate);
        out.writeString(epochShortTime);

        // writeParcelable records each nested object's class name with its data, so a null field
        // is allowed here and comes back as null from readParcelable.
        out.writeParcelable(teamOneScore, 0);
        out.writeParcelable(teamTwoScore, 0);
        out.writeParcelable(setDuration, 0);
        out.writeParcelable(lastServeSpeed, 0);

        // setsWon is written a second time at the very end; the Parcel constructor also reads this
        // trailing string, so dropping it on only one side would shift every read after it.
        out.writeString(setsWon);
    }

    /**
     * Android's Parcel looks up this static field to rebuild MatchItem instances, and it delegates
     * to the private Parcel constructor.
     */
    public static final Parcelable.Creator<MatchItem> CREATOR = new Parcelable.Creator<MatchItem>() {
        public MatchItem createFromParcel(Parcel in) {
            return new MatchItem(in);
        }

        public MatchItem[] newArray(int size) {
            return new MatchItem[size];
        }
    };

    @Override
    public String toString() {
        // Only the scalar fields up to setsWon are printed; eventCode, the session and epoch
        // fields and the nested objects are left out.
        return String.format("MatchItem id=%s, order=%s, eventName=%s, " +
                        "event=%s, eventDay=%s, court=%s, courtId=%s, round=%s, round_name=%s, duration=%s, " +
                        "stats=%s, status=%s, setsWon=%s",
                      id, order, eventName, event, eventDay, court, courtId, round, roundName, duration,
                      stats, status, setsWon);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a field added there must be
     * read here at the same position, or every later read picks up the wrong value.
     */
    private MatchItem(Parcel in) {
        id = in.readString();
        order = in.readInt();
        eventName = in.readString();
        event = in.readString();
        eventCode = in.readString();
        sbEventCode = in.readString();
        eventDay = in.readString();
        court = in.readString();
        courtId = in.readString();
        round = in.readString();
        roundName = in.readString();
        duration = in.readString();
        stats = (in.readString().equals("true"));
        status = in.readString();
        setsWon = in.readString();
        displayBrackets = in.readString();
        clickCount = in.readString();
        session = in.readString();
        sessionStart = in.readString();
        eventSortOrder = in.readString();
        epoch = in.readLong();
        epochLongDate = in.readString();
        epochShortTime = in.readString();

        // The class loaders of the nested types are passed so readParcelable can load each class
        // by the name written alongside its data.
        teamOneScore = in.readParcelable(TeamItemScore.class.getClassLoader());
        teamTwoScore = in.readParcelable(TeamItemScore.class.getClassLoader());
        setDuration = in.readParcelable(MatchSetDuration.class.getClassLoader());
        lastServeSpeed = in.readParcelable(ServeSpeed.class.getClassLoader());

        // Takes the trailing copy of setsWon, which replaces the earlier read with the same value
        // written by the same writeToParcel call.
        setsWon = in.readString();
    }

    /**
     * Reads the cursor's current row without moving the cursor, so the caller must position it
     * first; a null or zero-row cursor yields an item with every field at its default. order is
     * not among the columns, so it stays 0 here.
     */
    public static MatchItem fromCursor(Cursor cursor) {
        MatchItem mItem = new MatchItem();

        if (cursor != null && cursor.getCount() != 0) {
            mItem.id = cursor.getString(cursor.getColumnIndex("id"));

            mItem.eventName = cursor.getString(cursor.getColumnIndex("event_name"));
            mItem.eventDay = cursor.getString(cursor.getColumnIndex("event_day"));
            mItem.event = cursor.getString(cursor.getColumnIndex("event"));
            mItem.eventCode = cursor.getString(cursor.getColumnIndex("event_code"));
            mItem.sbEventCode = cursor.getString(cursor.getColumnIndex("sb_event_code"));
            mItem.court = cursor.getString(cursor.getColumnIndex("crt"));
            mItem.courtId = cursor.getString(cursor.getColumnIndex("crt_id"));
            mItem.round = cursor.getString(cursor.getColumnIndex("round"));
            mItem.roundName = cursor.getString(cursor.getColumnIndex("round_name"));
            mItem.duration = cursor.getString(cursor.getColumnIndex("duration"));
            // stats is stored as an integer, and only exactly 1 reads as true; 0 or any other
            // value gives false.
            mItem.stats = cursor.getInt(cursor.getColumnIndex("stats")) == 1;
            mItem.status = cursor.getString(cursor.getColumnIndex("status"));
            mItem.displayBrackets = cursor.getString(cursor.getColumnIndex("display_brackets"));
            mItem.clickCount = cursor.getString(cursor.getColumnIndex("click_count"));
            mItem.session = cursor.getString(cursor.getColumnIndex("session"));
            mItem.sessionStart = cursor.getString(cursor.getColumnIndex("session_start"));
            mItem.eventSortOrder = cursor.getString(cursor.getColumnIndex("event_sort_order"));
            mItem.epoch = cursor.getLong(cursor.getColumnIndex("epoch"));
            mItem.epochLongDate = cursor.getString(cursor.getColumnIndex("epoch_long_date"));
            mItem.epochShortTime = cursor.getString(cursor.getColumnIndex("epoch_short_time"));

            mItem.setsWon = cursor.getString(cursor.getColumnIndex("sets_won"));

            // getContentValues stores a null nested object as the JSON text "null", which Gson
            // parses back to null; these checks additionally skip parsing when the column holds
            // SQL NULL or an empty string.
            String mServeSpeed = cursor.getString(cursor.getColumnIndex("last_serve_speed"));
            if (mServeSpeed != null && !mServeSpeed.isEmpty()) {
                mItem.lastServeSpeed = new Gson().fromJson(mServeSpeed, ServeSpeed.class);
            }

            String mTeamOneScore = cursor.getString(cursor.getColumnIndex("team_one_score"));
            if (mTeamOneScore != null && !mTeamOneScore.isEmpty()) {
                mItem.teamOneScore = new Gson().fromJson(mTeamOneScore, TeamItemScore.class);
            }

            String mTeamTwoScore = cursor.getString(cursor.getColumnIndex("team_two_score"));
            if (mTeamTwoScore != null && !mTeamTwoScore.isEmpty()) {
                mItem.teamTwoScore = new Gson().fromJson(mTeamTwoScore, TeamItemScore.class);

            }

            String mSetDuration = cursor.getString(cursor.getColumnIndex("set_duration"));
            if (mSetDuration != null && !mSetDuration.isEmpty()) {
                mItem.setDuration = new Gson().fromJson(mSetDuration, MatchSetDuration.class);
            }
        }

        return mItem;
    }

    /**
     * Builds the row that fromCursor reads back, creating a new Gson per call to turn the four
     * nested objects into JSON strings.
     */
    public ContentValues getContentValues() {
        Gson gson = new Gson();
        ContentValues cv = new ContentValues();

        cv.put("id", id);
        cv.put("event_name", eventName);
        cv.put("event_day", eventDay);
        cv.put("event", event);
        cv.put("event_code", eventCode);
        cv.put("sb_event_code", sbEventCode);
        cv.put("crt", court);
        cv.put("crt_id", courtId);
        cv.put("round", round);
        cv.put("round_name", roundName);
        cv.put("duration", duration);
        // true and false are stored as 1 and 0, matching the == 1 test in fromCursor.
        cv.put("stats", stats ? 1 : 0);
        cv.put("status", status);
        cv.put("display_brackets", displayBrackets);
        cv.put("click_count", clickCount);
        cv.put("session", session);
        cv.put("session_start", sessionStart);
        cv.put("event_sort_order", eventSortOrder);
        cv.put("epoch", epoch);
        cv.put("epoch_long_date", epochLongDate);
        cv.put("epoch_short_time", epochShortTime);

        // jsons
        cv.put("team_one_score", gson.toJson(teamOneScore));
        cv.put("team_two_score", gson.toJson(teamTwoScore));
        cv.put("set_duration", gson.toJson(setDuration));
        cv.put("last_serve_speed", gson.toJson(lastServeSpeed));

        cv.put("sets_won", setsWon);

        return cv;
    }
}
