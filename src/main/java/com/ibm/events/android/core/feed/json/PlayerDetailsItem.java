/*
 * Holds one player's detail data from the feed. Each section (event, rank, nation, birth, height,
 * weight) arrives as a flat string-to-string map, and results arrives as a map of string maps. The
 * nested *Keys classes hold the string keys used to look up entries in those maps, so the feed's
 * key spellings live in one place. A Parcelable CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Player details; each map is looked up with the keys of the matching nested *Keys class.
 */
public class PlayerDetailsItem extends BasePlayer {

    @SerializedName("event") public HashMap<String, String> event;
    @SerializedName("rank") public HashMap<String, String> rank;
    @SerializedName("nation") public HashMap<String, String> nation;
    @SerializedName("birth") public HashMap<String, String> birth;
    @SerializedName("height") public HashMap<String, String> height;
    @SerializedName("weight") public HashMap<String, String> weight;
    /**
     * Two levels deep: the outer key selects a group whose value is itself a string map, so a
     * lookup takes two get calls, and either call returns null when its key is absent.
     */
    @SerializedName("results") public HashMap<String, HashMap<String, String>> results;

    /**
     * Reads nothing from in, so every map declared in this class stays null on an instance built
     * from a parcel.
     */
    public PlayerDetailsItem(Parcel in) {
    }

    /**
     * The key classes are inner (non-static) classes, but their fields are compile-time constants,
     * so code reads them as, for example, PlayerDetailsItem.RankKeys.CURRENT_SINGLES without
     * creating any instance.
     */
    public class ResultsBaseKeys {
        public static final String YEAR = "year";
        public static final String CAREER = "career";
    }

    public class EventKeys {
        public static final String BEST_SINGLES = "best_singles";
        public static final String BEST_DOUBLES = "best_doubles";
        public static final String EVENTS_ENTERED = "events_entered";
        public static final String NUMBER_PLAYED = "num_played";
    }

    public class RankKeys {
        public static final String CURRENT_SINGLES = "current_singles";
        public static final String CURRENT_DOUBLES = "current_doubles";
        public static final String HIGH_SINGLES = "high_singles";
        public static final String HIGH_SINGLES_DATE = "high_singles_date";
        public static final String HIGH_DOUBLES = "high_doubles";
        public static final String HIGH_DOUBLES_DATE = "high_doubles_date";
    }

    public class ResultsKeys {
        public static final String MATCHES_WON = "matches_won";
        public static final String MATCHES_LOST = "matches_lost";
        public static final String SINGLES_TITLE = "singles_titles"; // FYI: titles have 's' at the end
        public static final String DOUBLES_TITLE = "doubles_titles"; // FYI: titles have 's' at the end
        public static final String PRIZE_MONEY = "prize_money";
        public static final String SINGLES_PRIZE_MONEY = "singles_prize_money";
        public static final String DOUBLES_PRIZE_MONEY = "doubles_prize_money";
    }

    public class NationKeys {
        public static final String COUNTRY = "country";
        public static final String CODE = "code";
    }

    public class BirthKeys {
        public static final String DATE = "date";
        public static final String PLACE = "place";
    }

    public class HeightKeys {
        public static final String METRIC = "metric";
        public static final String IMPERIAL = "imperial";
    }

    /**
     * Adds no keys of its own and inherits METRIC and IMPERIAL, so the weight map is looked up
     * with the same two keys as height.
     */
    public class WeightKeys extends HeightKeys {

    }

    /**
     * Parcel looks up this static field to rebuild PlayerDetailsItem instances, and it delegates
     * to the Parcel constructor.
     */
    public final static Parcelable.Creator<PlayerDetailsItem> CREATOR = new Parcelable.Creator<PlayerDetailsItem>() {

        @Override
        public PlayerDetailsItem createFromParcel(Parcel source) {
            return new PlayerDetailsItem(source);
        }

        @Override
        public PlayerDetailsItem[] newArray(int size) {
            return new PlayerDetailsItem[size];
        }
    };
}
