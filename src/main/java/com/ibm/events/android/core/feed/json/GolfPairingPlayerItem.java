/*
 * Holds one golfer within a pairing group, filled either by Gson from the group's JSON player
 * array or by fromCursor from a per-player table row. That row carries the group columns (round,
 * day, group number, tee, time, current round) beside the player's own columns. These group keys
 * and the order, display name and id columns are the same ones
 * GolfPairingGroupItem.getGroupPlayersContentValues writes. Flags are stored as integers and
 * turned into Booleans when read.
 */
package com.ibm.events.android.core.feed.json;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class GolfPairingPlayerItem {

    public String round;
    public String day;
    public String number;
    public String tee;
    public String time;
    public String currentRound;
    public String currentGroupScore;
    @SerializedName("order")
    public int order;
    @SerializedName("display_name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("amateur")
    public Boolean amateur;
    @SerializedName("professional")
    public Boolean professional;
    @SerializedName("american")
    public Boolean american;
    @SerializedName("first_time")
    public Boolean first_time;
    @SerializedName("past_champion")
    public Boolean past_champion;
    @SerializedName("international")
    public Boolean international;
    @SerializedName("country_long")
    public String country;
    @SerializedName("country")
    public String countryCode;


    /**
     * Reads the current row without moving the cursor; a null or empty cursor returns an item
     * whose order is 0 and whose other fields are null.
     */
    public static GolfPairingPlayerItem fromCursor(Cursor cursor) {
        GolfPairingPlayerItem mItem = new GolfPairingPlayerItem();
        if (cursor == null || cursor.getCount() == 0) {
            return mItem;
        }
        mItem.round = cursor.getString(cursor.getColumnIndex("round"));
        mItem.day = cursor.getString(cursor.getColumnIndex("day"));
        mItem.number = cursor.getString(cursor.getColumnIndex("group_number"));
        mItem.currentRound = cursor.getString(cursor.getColumnIndex("current_round"));
        mItem.tee = cursor.getString(cursor.getColumnIndex("tee"));
        mItem.time = cursor.getString(cursor.getColumnIndex("time"));
        mItem.order = cursor.getInt(cursor.getColumnIndex("player_order"));
        mItem.name = cursor.getString(cursor.getColumnIndex("display_name"));
        mItem.id = cursor.getString(cursor.getColumnIndex("id"));
        // Only the value 1 counts as true: a row with amateur 1 and us 0 gives amateur true and
        // american false.
        mItem.amateur = cursor.getInt(cursor.getColumnIndex("amateur")) == 1? true: false;
        mItem.professional = cursor.getInt(cursor.getColumnIndex("professional")) == 1? true: false;
        // Column names differ from the JSON keys here: american comes from "us" and first_time
        // from "first_masters".
        mItem.american = cursor.getInt(cursor.getColumnIndex("us")) == 1? true: false;
        mItem.first_time = cursor.getInt(cursor.getColumnIndex("first_masters")) == 1? true: false;
        mItem.past_champion= cursor.getInt(cursor.getColumnIndex("past_champion")) == 1? true: false;
        mItem.international= cursor.getInt(cursor.getColumnIndex("international")) == 1? true: false;
        mItem.country = cursor.getString(cursor.getColumnIndex("country_long"));
        mItem.countryCode = cursor.getString(cursor.getColumnIndex("country"));
        mItem.firstName = cursor.getString(cursor.getColumnIndex("first_name"));
        mItem.lastName = cursor.getString(cursor.getColumnIndex("last_name"));

        return mItem;
    }


}
