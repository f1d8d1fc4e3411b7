/*
 * Holds one player's playoff entry as seven string fields, which can be filled by Gson from JSON,
 * from a database row through fromCursor, or from a Parcel. getContentValues writes the same seven
 * column names that fromCursor reads, so a row stored from one item can be read back into an equal
 * item. writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * is read by position, not by name. Fields missing from any source are left null.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfScorePlayoffItem implements Parcelable {
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("display_name")
	public String display_name;
	
	@SerializedName("score")
	public String score;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("total")
	public String total;
	
	/**
	 * Has no SerializedName, so Gson matches it only by its own field name "start_hole"; it is
	 * still stored in the database and the parcel like the other fields.
	 */
	public String start_hole;

	//---------------------------------------------------------------
	// Static creator and constructor for the parcelable object
	//---------------------------------------------------------------
	public static final Parcelable.Creator<GolfScorePlayoffItem> CREATOR = new Parcelable.Creator<GolfScorePlayoffItem>() {
		public GolfScorePlayoffItem createFromParcel(Parcel in) {
			return new GolfScorePlayoffItem(in);
		}

		public GolfScorePlayoffItem[] newArray(int size) {
			return new GolfScorePlayoffItem[size];
		}
	};

	//---------------------------------------------------------------
	// Static method to create the object from the database
	//---------------------------------------------------------------
	public static GolfScorePlayoffItem fromCursor(Cursor cursor) {

		GolfScorePlayoffItem item = new GolfScorePlayoffItem();

		// Reads only the cursor's current row, so the caller must move the cursor to a row first;
		// a null or empty cursor gives back an item whose fields are all null instead of throwing.
		if ((cursor != null) && (cursor.getCount() != 0)) {

			item.id = cursor.getString(cursor.getColumnIndex("id"));
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			item.display_name = cursor.getString(cursor.getColumnIndex("display_name"));
			item.score = cursor.getString(cursor.getColumnIndex("score"));
			item.status = cursor.getString(cursor.getColumnIndex("status"));
			item.total = cursor.getString(cursor.getColumnIndex("total"));
			item.start_hole = cursor.getString(cursor.getColumnIndex("start_hole"));
			
		}

		return item;
	}

	public ContentValues getContentValues() {

		ContentValues values = new ContentValues();

		// The keys are the same column names fromCursor reads; a null field is stored as a null
		// value rather than being left out.
		values.put("id", this.id);
		values.put("name", this.name);
		values.put("display_name", this.display_name);
		values.put("score", this.score);
		values.put("status", this.status);
		values.put("total", this.total);
		values.put("start_hole", this.start_hole);
				
		return values;
	}

	public GolfScorePlayoffItem() {
	}
	//---------------------------------------------------------------
	// Parcelable methods
	//---------------------------------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// This write order must match the read order in the Parcel constructor below, or every
		// field after a mismatch gets the wrong value.
		out.writeString(id);
		out.writeString(name);
		out.writeString(display_name);
		out.writeString(score);
		out.writeString(status);
		out.writeString(total);
		out.writeString(start_hole);
		
	}

	/**
	 * Reads the strings in the exact order writeToParcel wrote them.
	 */
	public GolfScorePlayoffItem(Parcel in) {

		id = in.readString();
		name = in.readString();
		display_name = in.readString();
		score = in.readString();
		status = in.readString();
		total = in.readString();
		start_hole = in.readString();
		
	}
}
