/*
 * Holds one player's leaderboard row for a golf event. Gson fills it from the JSON keys on each
 * field, and it converts to and from three other forms: a database row through ContentValues and
 * Cursor, a plain Object[] row, and an Android Parcel. getContentValues, fromCursor and
 * toObjectArray must agree on column names, and writeToParcel and the Parcel constructor must
 * agree on field order. The round strings r1 to r4 drive the score helpers: getRoundScore picks
 * one by round key, getRoundTotal takes a part of it, getAllRoundsTotal sums the four totals, and
 * the nine-hole methods hand the raw string to GolfScoreParser. madeTheCut turns toPar and cutLine
 * into integers and compares them.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.scores.GolfScoreParser;
import com.ibm.events.android.core.util.Utils;

public class GolfScoreItem extends BasePlayer {

	/**
	 * Round keys accepted by getRoundScore, which also takes the bare digits "1" to "4";
	 * getAllRoundsTotal uses the digit form.
	 */
	public static final String ROUND_ONE = "round1";
	public static final String ROUND_TWO = "round2";
	public static final String ROUND_THREE = "round3";
	public static final String ROUND_FOUR = "round4";

	/**
	 * Single-letter status codes. Unlike the round keys these are not final, so an assignment to
	 * one of them anywhere changes the value every reader sees.
	 */
	public static String STATUS_MISSED_CUT = "C";
	public static String STATUS_WITHDREW = "W";
	public static String STATUS_DISQUALIFIED = "D";
	public static String STATUS_NOT_YET_TEED_OFF = "N";
	public static String STATUS_NOT_YET_TEED_OFF_R1 = "X";

	@SerializedName("live")
	// string
	public String live;

	/**
	 * getContentValues writes each boolean field here as 1 or 0, and fromCursor reads it back as
	 * true only when the stored int is exactly 1. A Parcel carries it as the string "true" or
	 * "false".
	 */
	@SerializedName("video")
	// boolean
	public boolean video;

	@SerializedName("pos")
	public String pos;

	@SerializedName("past")
	// boolean
	public boolean past;

	@SerializedName("firsttimer")
	// boolean
	public boolean firstTimer;

	@SerializedName("status")
	public String status;

	@SerializedName("active")
	// boolean
	public boolean active;

	@SerializedName("us")
	// boolean
	public boolean us;

	@SerializedName("intl")
	// boolean
	public boolean intl;

	@SerializedName("teetime")
	public String teeTime;

	@SerializedName("tee_order")
	public String teeOrder;

	@SerializedName("sort_order")
	public String sortOrder;

	@SerializedName("start")
	public String start;

	/**
	 * Stored in the "_group" column rather than "group", in getContentValues, fromCursor and
	 * toObjectArray alike.
	 */
	@SerializedName("group")
	public String group;

	@SerializedName("today")
	public String today;

	@SerializedName("thru")
	public String thru;

	@SerializedName("groupHistory")
	public String groupHistory;

	@SerializedName("thruHistory")
	public String thruHistory;

	@SerializedName("lastHoleWithShot")
	public String lastHoleWithShot;

	@SerializedName("lastLocation")
	public String lastLocation;

	@SerializedName("groupLocation")
	public String groupLocation;

	/**
	 * madeTheCut reads this as an integer after "E" becomes 0 and any "+" is removed, so values
	 * such as "+3" or "-2" work but other text makes parseInt throw.
	 */
	@SerializedName("topar")
	public String toPar;

	@SerializedName("total")
	public String total;

	@SerializedName("movement")
	public String movement;

	// the score for round 1 formatted w/the scorecard info, '|'-separated
	@SerializedName("r1")
	public String r1;

	// the score for round 2 formatted w/the scorecard info, '|'-separated
	@SerializedName("r2")
	public String r2;

	// the score for round 3 formatted w/the scorecard info, '|'-separated
	@SerializedName("r3")
	public String r3;

	// the score for round 4 formatted w/the scorecard info, '|'-separated
	@SerializedName("r4")
	public String r4;

	/**
	 * Parcelled near the end, after the round strings, with amateur last; the Parcel constructor
	 * must read it at that same position.
	 */
	@SerializedName("display_name")
	public String displayName;

	@SerializedName("amateur")
	// boolean
	public boolean amateur;

	// not in JSON
	public String currentRound;
	/**
	 * Taken from the "cut_line" column or a Parcel. madeTheCut parses it the same way as toPar, so
	 * it must be blank, "E" or a signed integer.
	 */
	public String cutLine;

	public GolfScoreItem() {
		super();
	}

	// returns an array which should only have the columns needed to display
	// GolfScoreItem data
	public Object[] toObjectArray(Cursor mCursor) {
		// Sized to the cursor's column count, not to the 38 slots written below. A cursor with
		// fewer columns makes the writes run past the end, and any extra slots stay null.
		Object[] array = new Object[mCursor.getColumnCount()];
		int i = 0;

		// Slot 0 always holds the string "-1". Slots 1 to 37 follow the order noted on each line,
		// and boolean columns stay ints rather than becoming booleans.
		array[i++] = "-1";
		array[i++] = mCursor.getString(mCursor.getColumnIndex("current_round")); // 1
		array[i++] = mCursor.getString(mCursor.getColumnIndex("cut_line")); // 2
		array[i++] = mCursor.getString(mCursor.getColumnIndex("id")); // 3
		array[i++] = mCursor.getString(mCursor.getColumnIndex("display_name")); // 4
		array[i++] = mCursor.getString(mCursor.getColumnIndex("first_name")); // 5
		array[i++] = mCursor.getString(mCursor.getColumnIndex("last_name")); // 6
		array[i++] = mCursor.getString(mCursor.getColumnIndex("country_long")); // 7
		array[i++] = mCursor.getString(mCursor.getColumnIndex("country")); // 8
		array[i++] = mCursor.getString(mCursor.getColumnIndex("live")); // 9
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("video")); // 10
		array[i++] = mCursor.getString(mCursor.getColumnIndex("pos")); // 11
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("amateur")); // 12
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("past")); // 13
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("firsttimer")); // 14
		array[i++] = mCursor.getString(mCursor.getColumnIndex("status")); // 15
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("active")); // 16
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("us")); // 17
		array[i++] = mCursor.getInt(mCursor.getColumnIndex("intl")); // 18
		array[i++] = mCursor.getString(mCursor.getColumnIndex("tee_time")); // 19
		array[i++] = mCursor.getString(mCursor.getColumnIndex("tee_order")); // 20
		array[i++] = mCursor.getString(mCursor.getColumnIndex("sort_order")); // 21
		array[i++] = mCursor.getString(mCursor.getColumnIndex("start")); // 22
		array[i++] = mCursor.getString(mCursor.getColumnIndex("_group")); // 23
		array[i++] = mCursor.getString(mCursor.getColumnIndex("today")); // 24
		array[i++] = mCursor.getString(mCursor.getColumnIndex("thru")); // 25
		array[i++] = mCursor.getString(mCursor.getColumnIndex("group_history")); // 26
		array[i++] = mCursor.getString(mCursor.getColumnIndex("thru_history")); // 27
		array[i++] = mCursor.getString(mCursor.getColumnIndex("last_hole_with_shot")); // 28
		array[i++] = mCursor.getString(mCursor.getColumnIndex("last_location")); // 29
		array[i++] = mCursor.getString(mCursor.getColumnIndex("group_location")); // 30
		array[i++] = mCursor.getString(mCursor.getColumnIndex("to_par")); // 31
		array[i++] = mCursor.getString(mCursor.getColumnIndex("total")); // 32
		array[i++] = mCursor.getString(mCursor.getColumnIndex("movement")); // 33
		array[i++] = mCursor.getString(mCursor.getColumnIndex("r1")); // 34
		array[i++] = mCursor.getString(mCursor.getColumnIndex("r2")); // 35
		array[i++] = mCursor.getString(mCursor.getColumnIndex("r3")); // 36
		array[i++] = mCursor.getString(mCursor.getColumnIndex("r4")); // 37
		// getColumnIndex returns -1 for a missing column, so the optional Ordering value goes into
		// slot 38 only when that column exists at a position past 0.
		if (mCursor.getColumnIndex("Ordering") > 0) {
			array[i] = mCursor.getString(mCursor.getColumnIndex("Ordering"));
		}
		return array;
	}

	public static GolfScoreItem fromCursor(Cursor mCursor) {
		// Reads only the row the cursor is on now, so the caller must position it first. A null or
		// empty cursor returns an item with none of these fields set.
		GolfScoreItem item = new GolfScoreItem();
		if (mCursor != null && mCursor.getCount() != 0) {
			item.currentRound = mCursor.getString(mCursor.getColumnIndex("current_round"));
			item.cutLine = mCursor.getString(mCursor.getColumnIndex("cut_line"));
			item.id = mCursor.getString(mCursor.getColumnIndex("id"));
			item.displayName = mCursor.getString(mCursor.getColumnIndex("display_name"));
			item.lastName = mCursor.getString(mCursor.getColumnIndex("last_name"));
			item.firstName = mCursor.getString(mCursor.getColumnIndex("first_name"));
			item.country = mCursor.getString(mCursor.getColumnIndex("country"));
			item.countryLong = mCursor.getString(mCursor.getColumnIndex("country_long"));
			item.live = mCursor.getString(mCursor.getColumnIndex("live"));
			item.video = mCursor.getInt(mCursor.getColumnIndex("video")) == 1;
			item.pos = mCursor.getString(mCursor.getColumnIndex("pos"));
			item.amateur = mCursor.getInt(mCursor.getColumnIndex("amateur")) == 1;
			item.past = mCursor.getInt(mCursor.getColumnIndex("past")) == 1;
			item.firstTimer = mCursor.getInt(mCursor.getColumnIndex("firsttimer")) == 1;
			item.status = mCursor.getString(mCursor.getColumnIndex("status"));
			item.active = mCursor.getInt(mCursor.getColumnIndex("active")) == 1;
			item.us = mCursor.getInt(mCursor.getColumnIndex("us")) == 1;
			item.intl = mCursor.getInt(mCursor.getColumnIndex("intl")) == 1;
			item.teeTime = mCursor.getString(mCursor.getColumnIndex("tee_time"));
			item.teeOrder = mCursor.getString(mCursor.getColumnIndex("tee_order"));
			item.sortOrder = mCursor.getString(mCursor.getColumnIndex("sort_order"));
			item.start = mCursor.getString(mCursor.getColumnIndex("start"));
			item.group = mCursor.getString(mCursor.getColumnIndex("_group"));
			item.today = mCursor.getString(mCursor.getColumnIndex("today"));
			item.thru = mCursor.getString(mCursor.getColumnIndex("thru"));
			item.groupHistory = mCursor.getString(mCursor.getColumnIndex("group_history"));
			item.thruHistory = mCursor.getString(mCursor.getColumnIndex("thru_history"));
			item.lastHoleWithShot = mCursor.getString(mCursor.getColumnIndex("last_hole_with_shot"));
			item.lastLocation = mCursor.getString(mCursor.getColumnIndex("last_location"));
			item.groupLocation = mCursor.getString(mCursor.getColumnIndex("group_location"));
			item.toPar = mCursor.getString(mCursor.getColumnIndex("to_par"));
			item.total = mCursor.getString(mCursor.getColumnIndex("total"));
			item.movement = mCursor.getString(mCursor.getColumnIndex("movement"));
			item.r1 = mCursor.getString(mCursor.getColumnIndex("r1"));
			item.r2 = mCursor.getString(mCursor.getColumnIndex("r2"));
			item.r3 = mCursor.getString(mCursor.getColumnIndex("r3"));
			item.r4 = mCursor.getString(mCursor.getColumnIndex("r4"));
		}
		return item;
	}

	public ContentValues getContentValues() {
		// Keys match the column names fromCursor reads, so a row written from these values reads
		// back as the same fields. The Ordering column and toObjectArray's slot 0 have no
		// counterpart here.
		ContentValues item = new ContentValues();
		item.put("current_round", currentRound);
		item.put("cut_line", cutLine);
		item.put("id", id);
		item.put("display_name", displayName);
		item.put("last_name", lastName);
		item.put("first_name", firstName);
		item.put("country", country);
		item.put("country_long", countryLong);
		item.put("live", live);
		item.put("video", video ? 1 : 0);
		item.put("pos", pos);
		item.put("amateur", amateur ? 1 : 0);
		item.put("past", past ? 1 : 0);
		item.put("firsttimer", firstTimer ? 1 : 0);
		item.put("status", status);
		item.put("active", active ? 1 : 0);
		item.put("us", us ? 1 : 0);
		item.put("intl", intl ? 1 : 0);
		item.put("tee_time", teeTime);
		item.put("tee_order", teeOrder);
		item.put("sort_order", sortOrder);
		item.put("start", start);
		item.put("_group", group);
		item.put("today", today);
		item.put("thru", thru);
		item.put("group_history", groupHistory);
		item.put("thru_history", thruHistory);
		item.put("last_hole_with_shot", lastHoleWithShot);
		item.put("last_location", lastLocation);
		item.put("group_location", groupLocation);
		item.put("to_par", toPar);
		item.put("total", total);
		item.put("movement", movement);
		item.put("r1", r1);
		item.put("r2", r2);
		item.put("r3", r3);
		item.put("r4", r4);
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The superclass writes its fields first. The fields below follow in a fixed order that
		// the Parcel constructor reads back one for one, so adding or moving a field needs the
		// same change in both places.
		super.writeToParcel(out, flags);
		out.writeString(currentRound);
		out.writeString(cutLine);
		out.writeString(live);
		// Booleans go out as the strings "true" or "false", never null, which lets the constructor
		// call equals on the value it reads.
		out.writeString(video ? "true" : "false");
		out.writeString(pos);
		out.writeString(past ? "true" : "false");
		out.writeString(firstTimer ? "true" : "false");
		out.writeString(status);
		out.writeString(active ? "true" : "false");
		out.writeString(us ? "true" : "false");
		out.writeString(intl ? "true" : "false");
		out.writeString(teeTime);
		out.writeString(teeOrder);
		out.writeString(sortOrder);
		out.writeString(start);
		out.writeString(group);
		out.writeString(today);
		out.writeString(thru);
		out.writeString(groupHistory);
		out.writeString(thruHistory);
		out.writeString(lastHoleWithShot);
		out.writeString(lastLocation);
		out.writeString(groupLocation);
		out.writeString(toPar);
		out.writeString(total);
		out.writeString(movement);
		out.writeString(r1);
		out.writeString(r2);
		out.writeString(r3);
		out.writeString(r4);
		out.writeString(displayName);
		out.writeString(amateur ? "true" : "false");
	}

	public static final Parcelable.Creator<GolfScoreItem> CREATOR = new Parcelable.Creator<GolfScoreItem>() {
		@Override
		public GolfScoreItem createFromParcel(Parcel in) {
			return new GolfScoreItem(in);
		}

		@Override
		public GolfScoreItem[] newArray(int size) {
			return new GolfScoreItem[size];
		}
	};

	public GolfScoreItem(Parcel in) {
		// super(in) must run first so the superclass consumes its part of the parcel. The reads
		// that follow then take values in the exact order writeToParcel wrote them.
		super(in);
		currentRound = in.readString();
		cutLine = in.readString();
		live = in.readString();
		// Only the exact string "true" gives true; any other string gives false.
		video = in.readString().equals("true");
		pos = in.readString();
		past = in.readString().equals("true");
		firstTimer = in.readString().equals("true");
		status = in.readString();
		active = in.readString().equals("true");
		us = in.readString().equals("true");
		intl = in.readString().equals("true");
		teeTime = in.readString();
		teeOrder = in.readString();
		sortOrder = in.readString();
		start = in.readString();
		group = in.readString();
		today = in.readString();
		thru = in.readString();
		groupHistory = in.readString();
		thruHistory = in.readString();
		lastHoleWithShot = in.readString();
		lastLocation = in.readString();
		groupLocation = in.readString();
		toPar = in.readString();
		total = in.readString();
		movement = in.readString();
		r1 = in.readString();
		r2 = in.readString();
		r3 = in.readString();
		r4 = in.readString();
		displayName = in.readString();
		amateur = in.readString().equals("true");
	}

	public String[] getFirstNineScoring(final String roundString) {
		// Passes false, where getBackNineScoring passes true, along with the raw round string. An
		// unknown round key makes getRoundScore hand it null.
		return GolfScoreParser.parseScoreData(false, getRoundScore(roundString));
	}

	public String[] getBackNineScoring(final String roundString) {
		return GolfScoreParser.parseScoreData(true, getRoundScore(roundString));
	}

	public String getRoundScore(final String round) {
		String mRoundScore = null;
		// Switching on a String throws NullPointerException when round is null. An unmatched key,
		// such as "5" or "Round1", matches no case, and the method returns null.
		switch (round) {
		case ROUND_ONE:
		case "1":
			mRoundScore = r1;
			break;
		case ROUND_TWO:
		case "2":
			mRoundScore = r2;
			break;
		case ROUND_THREE:
		case "3":
			mRoundScore = r3;
			break;
		case ROUND_FOUR:
		case "4":
			mRoundScore = r4;
			break;
		}
		return mRoundScore;
	}

	public String getRoundTotal(final String round) {
		String mRoundTotal = "";
		// A null score, from an unknown round key or an unset rN field, makes split throw.
		// Example: "x|71|y" splits into three parts and returns "71", while "x" alone gives one
		// part and an empty total.
		final String mScore = getRoundScore(round);
		// the round total is the second '|'-separated part
		final String[] mScoreParts = mScore.split("\\|");
		if (mScoreParts.length > 1) {
			mRoundTotal = mScoreParts[1];
		}
		return mRoundTotal;
	}

	public String getAllRoundsTotal() {
		int mTotal = 0;
		// Uses the digit keys "1" to "4", so all four rN strings must be non-null. Example: totals
		// "70", "72", "" and "" add up to "142"; a total that isn't a whole number makes parseInt
		// throw.
		for (int i = 1; i <= 4; i++) {
			final String roundTotal = getRoundTotal(String.valueOf(i));
			if (!roundTotal.isEmpty()) {
				mTotal += Integer.parseInt(roundTotal);
			}
		}
		return String.valueOf(mTotal);
	}

	private String getToParNumericString() {
		return convertStringWithEToNumber(toPar);
	}

	private String getCutlineNumericString() {
		return convertStringWithEToNumber(cutLine);
	}

	private String convertStringWithEToNumber(String val) {
		// A null val throws here; a blank or all-space value is treated as "0".
		if (val.trim().equals("")) {
			val = "0";
		}
		Utils.log(GolfScoreItem.class.getSimpleName(), "val=" + val);
		StringBuilder buf = new StringBuilder();
		// Examples: "E" gives "0", "+3" gives "3" (every "+" is removed), and "-2" or "5" come
		// back unchanged. Both the input and the result are logged.
		if (val.equals("E")) {
			buf.append("0");
		} else if (val.contains("+")) {
			buf.append(val.replace("+", ""));
		} else {
			buf.append(val);
		}
		Utils.log(GolfScoreItem.class.getSimpleName(), "returning " + buf.toString());
		return buf.toString();
	}

	/**
	 * Compares the player's to-par score with the cut line ("E" counts as 0, a leading "+" is dropped).
	 * 
	 * @return true if toPar is at or below the cut line
	 */
	public boolean madeTheCut() {
		// Example: cutLine "+2" and toPar "E" parse to 2 and 0, so 0 <= 2 returns true, while
		// toPar "+3" parses to 3 and returns false.
		final int mCutLine = Integer.parseInt(getCutlineNumericString());
		final int mToPar = Integer.parseInt(getToParNumericString());
		Utils.log(GolfScoreItem.class.getSimpleName(), "madeTheCut(); cutline=" + mCutLine + "; toPar=" + mToPar);
		return mToPar <= mCutLine ? true : false;
	}
}
