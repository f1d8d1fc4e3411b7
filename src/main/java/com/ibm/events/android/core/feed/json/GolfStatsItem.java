/*
 * Holds one player's stats for the total and four rounds, each paired with the field's figures for
 * the same span, as ten GolfStatsRoundItem values. getRound and getFieldRound map index 0 to the
 * total and 1 to 4 to the rounds. The three map builders walk rounds through these getters, pull
 * nested stat strings out, and return String arrays keyed by STANDARD_CHART_CATEGORIES names,
 * putting "" where a round or stat is missing. The static strings are JSON keys and chart ids
 * shared by those builders.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class GolfStatsItem implements Parcelable {

    public GolfStatsItem() {
    }

    /**
     * JSON "playerID" maps to playerId.
     */
    @SerializedName("playerID")
    public String playerId;

    @SerializedName("total")
    public GolfStatsRoundItem total;

    /**
     * Each field value is the field's counterpart of the player value just above it, for example
     * fieldRound2 next to round2.
     */
    @SerializedName("fieldTotal")
    public GolfStatsRoundItem fieldTotal;

    @SerializedName("round1")
    public GolfStatsRoundItem round1;

    @SerializedName("fieldRound1")
    public GolfStatsRoundItem fieldRound1;

    @SerializedName("round2")
    public GolfStatsRoundItem round2;

    @SerializedName("fieldRound2")
    public GolfStatsRoundItem fieldRound2;

    @SerializedName("round3")
    public GolfStatsRoundItem round3;

    @SerializedName("fieldRound3")
    public GolfStatsRoundItem fieldRound3;

    @SerializedName("round4")
    public GolfStatsRoundItem round4;

    @SerializedName("fieldRound4")
    public GolfStatsRoundItem fieldRound4;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // After the id, ten nested objects are written in a fixed order that the Parcel
        // constructor reads back; a null round is written as null.
        out.writeString(playerId);
        out.writeParcelable(total, 0);
        out.writeParcelable(fieldTotal, 0);
        out.writeParcelable(round1, 0);
        out.writeParcelable(fieldRound1, 0);
        out.writeParcelable(round2, 0);
        out.writeParcelable(fieldRound2, 0);
        out.writeParcelable(round3, 0);
        out.writeParcelable(fieldRound3, 0);
        out.writeParcelable(round4, 0);
        out.writeParcelable(fieldRound4, 0);
    }

    public static final Parcelable.Creator<GolfStatsItem> CREATOR = new Parcelable.Creator<GolfStatsItem>() {
        public GolfStatsItem createFromParcel(Parcel in) {
            return new GolfStatsItem(in);
        }

        public GolfStatsItem[] newArray(int size) {
            return new GolfStatsItem[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel, using the class loader of GolfStatsRoundItem so
     * each nested object can be recreated.
     */
    public GolfStatsItem(Parcel in) {
        playerId = in.readString();
        total = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        fieldTotal = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        round1 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        fieldRound1 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        round2 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        fieldRound2 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        round3 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        fieldRound3 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        round4 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
        fieldRound4 = in.readParcelable(GolfStatsRoundItem.class.getClassLoader());
    }

    public static final String SUMMARY = "summary";
    /**
     * SUMMARY and LONGEST_DRIVE through SAND_SAVES equal the serialized names of
     * GolfStatsRoundItem's fields, so they can be used as keys for those stats.
     */
    public static String LONGEST_DRIVE = "longestDrive";
    public static String FAIRWAYS_HIT = "fairwaysHit";
    public static String GREENS_HIT = "greensHit";
    public static String PUTS_PER_GREEN = "avgPuttsPerGreen";
    public static String DRIVING_DISTANCE = "avgDriveDist";
    public static String SAND_SAVES = "sandSaves";
    public static String LEADERS = "leaders";
    public static String PERCENT = "pct";
    public static String DRIVES = "drives";
    public static String PUTT_AVERAGE_PLAYER = "puttAvg";
    public static String PUTT_AVERAGE_FIELD = "putts";
    public static String DRIVE = "drive";
    public static String ROUND = "round";
    public static String ONE = "one";
    public static String TWO = "two";
    public static String THREE = "three";
    public static String FOUR = "four";
    public static String DISTANCE = "distance";
    public static String PLAYER = "player";
    /**
     * Equals the six entries in PLAYER_STAT_CATEGORY_IDS.
     */
    public static int CATEGORIES_COUNT = 6;
    public static final String ROUND1 = "round1";
    public static final String ROUND1_LABEL = "ROUND 1";
    public static final String ROUND2 = "round2";
    public static final String ROUND2_LABEL = "ROUND 2";
    public static final String ROUND3 = "round3";
    public static final String ROUND3_LABEL = "ROUND 3";
    public static final String ROUND4 = "round4";
    public static final String ROUND4_LABEL = "ROUND 4";
    public static final String TOTAL = "total";
    /**
     * Index 0 is the total and 1 to 4 the rounds, the same indexes getRound uses; the map builders
     * use these strings as result keys.
     */
    public static String[] STANDARD_CHART_CATEGORIES = {TOTAL, ROUND1, ROUND2, ROUND3, ROUND4};
    public static final String FIELD_TOTAL = "fieldTotal";
    public static final String FIELD_ROUND1 = "fieldRound1";
    public static final String FIELD_ROUND2 = "fieldRound2";
    public static final String FIELD_ROUND3 = "fieldRound3";
    public static final String FIELD_ROUND4 = "fieldRound4";
    /**
     * Player ids sit at even indexes and field ids at odd ones, so a loop stepping i by 2 from 2
     * visits round1 to round4, with i / 2 as the round number.
     */
    public static String[] ROUND_CATEGORY_IDS = {TOTAL, FIELD_TOTAL, ROUND1, FIELD_ROUND1, ROUND2, FIELD_ROUND2, ROUND3, FIELD_ROUND3, ROUND4, FIELD_ROUND4};
    /**
     * Each value equals a serialized name in GolfStatsRoundItem.
     */
    public static String[] PLAYER_STAT_CATEGORY_IDS = {GREENS_HIT, FAIRWAYS_HIT, DRIVING_DISTANCE, SAND_SAVES, PUTS_PER_GREEN, LONGEST_DRIVE};
    public static String THREE_PUTTS = "threePutts";

    /**
     * Returns round data based on index
     *
     * @param index Zero-based index of round data
     * @return {@link GolfStatsRoundItem}
     */
    public GolfStatsRoundItem getRound(int index) {
        // Any index outside 0 to 4, including a negative one, gives null, and a listed round can
        // also be null when the feed left it out.
        switch (index) {
            case 0:
                return total;
            case 1:
                return round1;
            case 2:
                return round2;
            case 3:
                return round3;
            case 4:
                return round4;
            default:
                return null;
        }
    }

    /**
     * Returns field round data based on index
     *
     * @param index Zero-based index of round data
     * @return {@link GolfStatsRoundItem}
     */
    public GolfStatsRoundItem getFieldRound(int index) {
        // Uses the same index scheme as getRound, so getRound(n) and getFieldRound(n) are always a
        // player and field pair for one span.
        switch (index) {
            case 0:
                return fieldTotal;
            case 1:
                return fieldRound1;
            case 2:
                return fieldRound2;
            case 3:
                return fieldRound3;
            case 4:
                return fieldRound4;
            default:
                return null;
        }
    }

    /**
     * Returns HashMap containing field and player data for a specified stat. This data is
     * used to populate a stat view with both player and field data for each round
     *
     * @return HashMap containing field and player data
     */
    public HashMap<String, String[]> getDrivingDistanceMap() {
        // Result holds four entries, keyed round1 to round4, each of the form [player drives,
        // field drives, label]; the total is not included.
        HashMap<String, String[]> data = new HashMap<>();
        String pText = "";
        String s = "";
        String[] dataArray;

        int counter = 1;
        // i runs 2, 4, 6, 8 while counter runs 1 to 4, so ROUND_CATEGORY_IDS[i] and
        // STANDARD_CHART_CATEGORIES[counter] name the same round.
        for (int i = 2; i < ROUND_CATEGORY_IDS.length; i += 2) {
            dataArray = new String[3];

            // A missing round or a missing avgDriveDist stat gives an empty string for that side.
            if (getRound(counter) != null && getRound(counter).avgDriveDist != null) {
                pText = getRound(counter).avgDriveDist.drives;
            } else {
                pText = "";
            }

            if (getFieldRound(counter) != null && getFieldRound(counter).avgDriveDist != null) {
                s = getFieldRound(counter).avgDriveDist.drives;
            } else {
                s = "";
            }

            // Strips the unit so only the number stays, for example "295.3 yards" becomes "295.3".
            dataArray[0] = pText.replace(" yards", "");
            dataArray[1] = s.replace(" yards", "");
            // Builds the label from the id, for example "round3" gives "round" + " " + "3", shown
            // as "ROUND 3"; only the sixth character is kept as the round number.
            dataArray[2] = (ROUND_CATEGORY_IDS[i].substring(0, 5) + " " + ROUND_CATEGORY_IDS[i].substring(5, 6)).toUpperCase();

            // Keys are "round1" to "round4"; each loop pass puts a new array, so no entry is
            // shared.
            data.put(STANDARD_CHART_CATEGORIES[counter], dataArray);
            counter++;
        }
        return data;
    }

    /*
        offset 0: Player data for AVERAGE PUTTS PER GREEN
        offset 1: Field data for AVERAGE PUTTS PER GREEN
        offset 2: ROUND X
        offset 3: Player data for THREE PUTTS
        offset 4: Field data for THREE PUTTS
        offset 5: id
    */

    /**
     * Returns HashMap containing field and player data for a specified stat. This data is
     * used to populate a stat view with both player and field data for each round
     *
     * @return HashMap containing field and player data
     */
    public HashMap<String, String[]> getPuttingMap() {
        // Returns four entries keyed round1 to round4, laid out as in the offset table above.
        HashMap<String, String[]> data = new HashMap<>();

        String parCount = "";
        String parAvg = "";
        String fieldParCount = "";
        String fieldParAvg = "";

        String[] dataArray;
        int counter = 1;
        for (int i = 2; i < ROUND_CATEGORY_IDS.length; i += 2) {
            dataArray = new String[6];

            if (getRound(counter) != null && getRound(counter).avgPuttsPerGreen != null && getRound(counter).avgPuttsPerGreen.puttAvg != null) {
                parCount = getRound(counter).avgPuttsPerGreen.puttAvg;
            } else {
                parCount = "";
            }

            if (getFieldRound(counter) != null && getFieldRound(counter).avgPuttsPerGreen != null && getFieldRound(counter).avgPuttsPerGreen.putts != null) {
                parAvg = getFieldRound(counter).avgPuttsPerGreen.putts;
            } else {
                parAvg = "";
            }

            dataArray[0] = parCount;
            dataArray[1] = parAvg;
            dataArray[2] = (ROUND_CATEGORY_IDS[i].substring(0, 5) + " " + ROUND_CATEGORY_IDS[i].substring(5, 6)).toUpperCase();

            // Despite their names, fieldParCount and fieldParAvg hold the player's and the field's
            // threePutts values, stored at offsets 3 and 4.
            if (getRound(counter) != null && getRound(counter).avgPuttsPerGreen != null && getRound(counter).avgPuttsPerGreen.threePutts != null) {
                fieldParCount = getRound(counter).avgPuttsPerGreen.threePutts;
            } else {
                fieldParCount = "";
            }

            if (getFieldRound(counter) != null && getFieldRound(counter).avgPuttsPerGreen != null && getFieldRound(counter).avgPuttsPerGreen.threePutts != null) {
                fieldParAvg = getFieldRound(counter).avgPuttsPerGreen.threePutts;
            } else {
                fieldParAvg = "";
            }

            dataArray[3] = fieldParCount;
            dataArray[4] = fieldParAvg;
            // Offset 5 keeps the raw id, for example "round2", next to the display label at offset
            // 2.
            dataArray[5] = ROUND_CATEGORY_IDS[i];

            data.put(STANDARD_CHART_CATEGORIES[counter], dataArray);
            counter++;
        }
        return data;
    }

    /*
        offset 0: Player longest drive over all rounds
        offset 1: ROUND X in which it was hit
        offset 2: Field leader one distance
        offset 3: Field leader one player
        offset 4: Field leader one round
        ... and so on for leaders two to four
    */

    /**
     * Returns HashMap containing field and player data for a specified stat. This data is
     * used to populate a stat view with both player and field data for each round
     *
     * @return HashMap containing field and player data
     */
    public HashMap<String, String[]> getLongestDriveMap() {

        // Returns a single entry under "total", holding the player's best drive across rounds plus
        // the field leaders.
        HashMap<String, String[]> data = new HashMap<>();
        ArrayList<String> longestDriveData = new ArrayList<>();
        String longest = "";
        // m runs 1 to 4, so only the four rounds are compared and the total is skipped.
        for (int m = 1; m < STANDARD_CHART_CATEGORIES.length; m++) {
            longest = "";
            if (getRound(m) != null && getRound(m).longestDrive != null) {
                longest = getRound(m).longestDrive.drive;
            } else {
                longest = "";
            }

            // First iteration needs to set longest from data
            if (longestDriveData.size() == 0) {
                // The first round seeds the best value and its label, even when that round has no
                // drive and the value is "".
                longestDriveData.add(longest);
                longestDriveData.add("ROUND " + m);
            } else {
                // Check to see if there's a new longest drive
                try {
                    // Compares as floats; if either string is not numeric the exception is
                    // swallowed and the current best stays. A strict greater-than keeps the
                    // earlier round on a tie, so "310" in round 1 and "322.5" in round 3 give
                    // ["322.5", "ROUND 3"].
                    float f1 = Float.parseFloat(longestDriveData.get(0));
                    float f2 = Float.parseFloat(longest);
                    if (f2 > f1) {
                        longestDriveData.set(0, longest);
                        longestDriveData.set(1, "ROUND " + m);
                    }
                } catch (NumberFormatException e) {

                }
            }
        }

        // Add field leader data
        if (fieldTotal != null && fieldTotal.longestDrive != null && fieldTotal.longestDrive.leaders != null) {
            // Adds distance, player and round for each of the four leaders, 12 values in all;
            // every leader from one to four is read, so all four must be present whenever leaders
            // is.
            longestDriveData.add(fieldTotal.longestDrive.leaders.one.distance);
            longestDriveData.add(fieldTotal.longestDrive.leaders.one.player);
            longestDriveData.add(fieldTotal.longestDrive.leaders.one.round);
            longestDriveData.add(fieldTotal.longestDrive.leaders.two.distance);
            longestDriveData.add(fieldTotal.longestDrive.leaders.two.player);
            longestDriveData.add(fieldTotal.longestDrive.leaders.two.round);
            longestDriveData.add(fieldTotal.longestDrive.leaders.three.distance);
            longestDriveData.add(fieldTotal.longestDrive.leaders.three.player);
            longestDriveData.add(fieldTotal.longestDrive.leaders.three.round);
            longestDriveData.add(fieldTotal.longestDrive.leaders.four.distance);
            longestDriveData.add(fieldTotal.longestDrive.leaders.four.player);
            longestDriveData.add(fieldTotal.longestDrive.leaders.four.round);

        }

        // The array holds 2 entries, or 14 when field leader data was added.
        String[] dataArray = new String[longestDriveData.size()];
        longestDriveData.toArray(dataArray);
        data.put(STANDARD_CHART_CATEGORIES[0], dataArray);

        return data;
    }
}
