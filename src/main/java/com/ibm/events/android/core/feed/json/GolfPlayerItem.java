/*
 * Describes a golfer, extending BasePlayer, which supplies the id, name and country fields used
 * here. The same object is filled by Gson from JSON, rebuilt from a SQLite row by fromCursor,
 * turned into ContentValues for writing that row, and passed between Android components as a
 * Parcelable. The columns in fromCursor and getContentValues match one for one, so a written row
 * reads back into the same fields. Parceling writes the base fields first through super and then
 * this class's fields, and the Parcel constructor reads them back in that same order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfPlayerItem extends BasePlayer {

	@SerializedName("name")
	public String name;

	@SerializedName("sort_name")
	public String sortName;

	@SerializedName("stats")
	public boolean stats;

	@SerializedName("past_champion")
	public boolean pastChampion;

	@SerializedName("first_masters")
	public boolean firstMasters;

	@SerializedName("international")
	public boolean international;

	@SerializedName("real_player")
	public boolean realPlayer;

	@SerializedName("bio_data")
	public String bioData;

	@SerializedName("display_name")
	public String displayName;

	@SerializedName("amateur")
	public boolean amateur;

	/**
	 * No-argument constructor used by fromCursor and available to Gson.
	 */
	public GolfPlayerItem() {
	}

	/**
	 * Reads the row the cursor already points at; a null or empty cursor returns a blank item with
	 * every flag false.
	 */
	public static GolfPlayerItem fromCursor(Cursor cursor) {
		GolfPlayerItem mItem = new GolfPlayerItem();
		if (cursor == null || cursor.getCount() == 0) {
			return mItem;
		}

		mItem.id = cursor.getString(cursor.getColumnIndex("id"));
		mItem.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
		mItem.firstName = cursor.getString(cursor.getColumnIndex("first_name"));
		mItem.country = cursor.getString(cursor.getColumnIndex("country"));
		mItem.countryLong = cursor.getString(cursor
				.getColumnIndex("country_long"));
		mItem.displayName = cursor.getString(cursor
				.getColumnIndex("display_name"));
		mItem.name = cursor.getString(cursor.getColumnIndex("name"));
		mItem.sortName = cursor.getString(cursor.getColumnIndex("sort_name"));
		// Flags come back true only when the column holds 1.
		mItem.stats = cursor.getInt(cursor.getColumnIndex("stats")) == 1;
		mItem.pastChampion = cursor.getInt(cursor
				.getColumnIndex("past_champion")) == 1;
		mItem.amateur = cursor.getInt(cursor.getColumnIndex("amateur")) == 1;
		mItem.realPlayer = cursor
				.getInt(cursor.getColumnIndex("real_player")) == 1;
		mItem.firstMasters = cursor.getInt(cursor
				.getColumnIndex("first_masters")) == 1;
		mItem.international = cursor.getInt(cursor
				.getColumnIndex("international")) == 1;
		mItem.bioData = cursor.getString(cursor.getColumnIndex("bio_data"));
		return mItem;
	}

	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();

		contentValues.put("id", id);
		contentValues.put("last_name", lastName);
		contentValues.put("first_name", firstName);
		contentValues.put("country", country);
		contentValues.put("country_long", countryLong);
		contentValues.put("display_name", displayName);
		contentValues.put("name", name);
		contentValues.put("sort_name", sortName);
		// SQLite binds Booleans as 1 or 0, which is what the == 1 test in fromCursor expects.
		contentValues.put("stats", stats);
		contentValues.put("past_champion", pastChampion);
		contentValues.put("amateur", amateur);
		contentValues.put("first_masters", firstMasters);
		contentValues.put("international", international);
		contentValues.put("bio_data", bioData);
		contentValues.put("real_player", realPlayer);
		return contentValues;
	}

	/**
	 * Android calls this to rebuild items, or arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<GolfPlayerItem> CREATOR = new Parcelable.Creator<GolfPlayerItem>() {
		public GolfPlayerItem createFromParcel(Parcel in) {
			return new GolfPlayerItem(in);
		}

		public GolfPlayerItem[] newArray(int size) {
			return new GolfPlayerItem[size];
		}
	};

	// BEGIN Parcelable

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// the order needs to be the same as in the constructor
		out.writeString(name);
		out.writeString(sortName);
		// Booleans travel as the strings "true" and "false"; the Parcel constructor treats
		// anything other than "true" as false.
		out.writeString(stats ? "true" : "false");
		out.writeString(pastChampion ? "true" : "false");
		out.writeString(firstMasters ? "true" : "false");
		out.writeString(international ? "true" : "false");
		out.writeString(realPlayer ? "true" : "false");
		out.writeString(bioData);
		out.writeString(displayName);
		out.writeString(amateur ? "true" : "false");
	}

	public GolfPlayerItem(Parcel in) {
		// Must run first so the base fields are consumed before this class's fields.
		super(in);
		// the order needs to be the same as in writeToParcel()
		name = in.readString();
		sortName = in.readString();
		stats = in.readString().equals("true");
		pastChampion = in.readString().equals("true");
		firstMasters = in.readString().equals("true");
		international = in.readString().equals("true");
		realPlayer = in.readString().equals("true");
		bioData = in.readString();
		displayName = in.readString();
		amateur = in.readString().equals("true");
	}

	// END Parcelable
}
