/*
 * Holds one team's side of a tennis score: the seed, sets won, per-set scores and tiebreak points
 * for up to five sets, the current game score, and the winner and server flags, with Gson mapping
 * each from a short JSON key. It extends TeamItem and writes its own fields to a parcel after the
 * parent's, storing booleans as the strings "true" and "false". A static helper turns the standard
 * game points 15, 30 and 40 into their Fast4 equivalents.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * TeamItemScore is a DTO for a team's score data.
 *
 */
public class TeamItemScore extends TeamItem implements Parcelable {

	@SerializedName("seed")
	public String seed;

	@SerializedName("sw")
	public String totalSetsWon;

	@SerializedName("s1")
	public String set1Score = "";

	@SerializedName("s2")
	public String set2Score = "";

	@SerializedName("s3")
	public String set3Score = "";

	@SerializedName("s4")
	public String set4Score = "";

	@SerializedName("s5")
	public String set5Score = "";
	
	@SerializedName("t1")
	public String set1TieBreak = "";
	
	@SerializedName("t2")
	public String set2TieBreak = "";
	
	@SerializedName("t3")
	public String set3TieBreak = "";
	
	@SerializedName("t4")
	public String set4TieBreak = "";
	
	@SerializedName("t5")
	public String set5TieBreak = "";
	
	/**
	 * Has no SerializedName, so Gson matches it under its own field name; it still travels in the
	 * parcel.
	 */
	public Boolean tieBreakInProgress = false;

	@SerializedName("gs")
	public String gameScore;

	@SerializedName("won")
	public boolean winner;

	@SerializedName("serve")
	public boolean served;

	/**
	 * Has no SerializedName, so Gson matches it under its own field name; it is parcelled as a
	 * string.
	 */
	public String currentSet = "";

	// standard game scores and their fast4 equivalents
	public static final String CONSTANT_GAME_SCORE_15 = "15";
	public static final String CONSTANT_GAME_SCORE_30 = "30";
	public static final String CONSTANT_GAME_SCORE_40 = "40";

	/**
	 * translateFastFourScore maps each standard score above to the value on the same line here,
	 * for example "40" to "3".
	 */
	public static final String CONSTANT_GAME_SCORE_FAST4_15 = "1";
	public static final String CONSTANT_GAME_SCORE_FAST4_30 = "2";
	public static final String CONSTANT_GAME_SCORE_FAST4_40 = "3";

	public TeamItemScore() {}

	/**
	 * Must read in exactly the order writeToParcel writes, after the parent's fields, because
	 * Parcel values are positional.
	 */
	public TeamItemScore( Parcel in ) {
		super(in);

		seed = in.readString();
		totalSetsWon = in.readString();
		set1Score = in.readString();
		set2Score = in.readString();
		set3Score = in.readString();
		set4Score = in.readString();
		set5Score = in.readString();
		set1TieBreak = in.readString();
		set2TieBreak = in.readString();
		set3TieBreak = in.readString();
		set4TieBreak = in.readString();
		set5TieBreak = in.readString();
		// writeToParcel always writes "true" or "false" for these flags, so comparing with "true"
		// restores the original value.
		tieBreakInProgress = in.readString().equals("true");
		currentSet = in.readString();
		gameScore = in.readString();
		winner = in.readString().equals("true");
		served = in.readString().equals("true");
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		out.writeString(this.seed);
		out.writeString(this.totalSetsWon);		
		out.writeString(this.set1Score);
		out.writeString(this.set2Score);
		out.writeString(this.set3Score);
		out.writeString(this.set4Score);
		out.writeString(this.set5Score);
		out.writeString(this.set1TieBreak);
		out.writeString(this.set2TieBreak);
		out.writeString(this.set3TieBreak);
		out.writeString(this.set4TieBreak);
		out.writeString(this.set5TieBreak);
		out.writeString((this.tieBreakInProgress ? "true" : "false"));
		out.writeString(this.currentSet);
		out.writeString(this.gameScore);
		out.writeString((this.winner ? "true" : "false"));
		out.writeString((this.served ? "true" : "false"));
	}

	public static final Parcelable.Creator<TeamItemScore> CREATOR
		= new Parcelable.Creator<TeamItemScore>() {
			public TeamItemScore createFromParcel(Parcel in) {
				return new TeamItemScore(in);
			}

			public TeamItemScore[] newArray(int size) {
				return new TeamItemScore[size];
			}
    };

    /**
     * The score must not be null, because a switch on a null String throws NullPointerException.
     * For example, "30" becomes "2", while any value other than 15, 30 or 40, such as "0", comes
     * back unchanged.
     */
    public static String translateFastFourScore(String score) {
        switch (score) {
            case CONSTANT_GAME_SCORE_15:
                score = CONSTANT_GAME_SCORE_FAST4_15;
                break;

            case CONSTANT_GAME_SCORE_30:
                score = CONSTANT_GAME_SCORE_FAST4_30;
                break;

            case CONSTANT_GAME_SCORE_40:
                score = CONSTANT_GAME_SCORE_FAST4_40;
                break;
        }

        return score;
    }
}
