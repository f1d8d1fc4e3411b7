/*
 * Maps one tee-time group of a pairings feed between Gson JSON, SQLite rows and ContentValues.
 * Group fields are stored as columns, while the nested player list is kept as one JSON text
 * column: getContentValues writes it with the shared Gson and fromCursor parses it back.
 * getGroupPlayersContentValues instead flattens the group into one row per player, copying the
 * group columns next to that player's order, display name and id.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GolfPairingGroupItem {

    @SerializedName("number")
    public String number;
    @SerializedName("player")
    public ArrayList<GolfPairingPlayerItem> player;
    public String round;
    public String day;
    public String groupLocation;
    @SerializedName("tee")
    public String tee;
    @SerializedName("time")
    public String time;
    public String currentRound;


    /**
     * Gson keeps no per-call state, so one instance serves every conversion in this class.
     */
    private static Gson gson = new Gson();

    /**
     * Reads the row the cursor already points at and never moves it, so the caller must position
     * the cursor first; a null or empty cursor yields an item with every field null.
     */
    public static GolfPairingGroupItem fromCursor(Cursor cursor) {
        GolfPairingGroupItem mItem = new GolfPairingGroupItem();
        if (cursor == null || cursor.getCount() == 0) {
            return mItem;
        }
        mItem.round = cursor.getString(cursor.getColumnIndex("round"));
        mItem.day = cursor.getString(cursor.getColumnIndex("day"));
        mItem.number = cursor.getString(cursor.getColumnIndex("group_number"));
        mItem.currentRound = cursor.getString(cursor.getColumnIndex("current_round"));
        mItem.tee = cursor.getString(cursor.getColumnIndex("tee"));
        mItem.time = cursor.getString(cursor.getColumnIndex("time"));
    
        String player = cursor.getString(cursor.getColumnIndex("player"));
        // An absent or empty player column leaves player null rather than an empty list.
        if (player != null && !player.isEmpty())
            mItem.player = gson.<ArrayList<GolfPairingPlayerItem>>fromJson(player,new TypeToken<ArrayList<GolfPairingPlayerItem>>(){}.getType());
    
        return mItem;
    }
    
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("round", round);
        contentValues.put("day", day);
        contentValues.put("group_number", number);
        contentValues.put("current_round", currentRound);
        contentValues.put("tee", tee);
        contentValues.put("time", time);
        contentValues.put("player",gson.toJson(player));
        return contentValues;
    }
    
    public ContentValues getGroupPlayersContentValues(GolfPairingPlayerItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("round", round);
        contentValues.put("day", day);
        contentValues.put("group_number", number);
        contentValues.put("current_round", currentRound);
        contentValues.put("tee", tee);
        contentValues.put("time", time);
        contentValues.put("player_order",item.order);
        contentValues.put("display_name", item.name);
        contentValues.put("id", item.id);
    
        return contentValues;
    }
    
}
