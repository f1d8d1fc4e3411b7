/*
 * Holds one player's standing as strings: id, names, position, thru, par, total and sort order,
 * filled by Gson from JSON. fromCursor and getContentValues map it to and from a database row.
 * writeToParcel and the Parcel constructor send it through a Parcel in one shared field order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfScorePar3Item implements Parcelable {

	@SerializedName("id")
	// string
	public String	id;

	/**
	 * The JSON key "name" fills displayName, which is stored in the "display_name" column.
	 */
	@SerializedName("name")
	public String	displayName;

	@SerializedName("last_name")
	public String	lastName;

	@SerializedName("first_name")
	public String	firstName;

	@SerializedName("pos")
	public String	pos;

	@SerializedName("thru")
	public String	thru;

	/**
	 * Filled from the JSON key "today" but stored and read back under the column "par", so a row
	 * never holds a "today" column.
	 */
	@SerializedName("today")
	public String	par;

	@SerializedName("total")
	public String	total;

	@SerializedName("sort_order")
	public String	sortOrder;

	public GolfScorePar3Item() {}

	public static GolfScorePar3Item fromCursor(Cursor mCursor) {
		GolfScorePar3Item item = new GolfScorePar3Item();
		// A null or empty cursor returns an item whose fields are all null; otherwise the cursor's
		// current row is read.
		if (mCursor != null && mCursor.getCount() != 0) {
			item.id = mCursor.getString(mCursor.getColumnIndex("id"));
			item.displayName = mCursor.getString(mCursor.getColumnIndex("display_name"));
			item.firstName = mCursor.getString(mCursor.getColumnIndex("first_name"));
			item.lastName = mCursor.getString(mCursor.getColumnIndex("last_name"));
			item.pos = mCursor.getString(mCursor.getColumnIndex("pos"));
			item.thru = mCursor.getString(mCursor.getColumnIndex("thru"));
			item.par = mCursor.getString(mCursor.getColumnIndex("par"));
			item.total = mCursor.getString(mCursor.getColumnIndex("total"));
			item.sortOrder = mCursor.getString(mCursor.getColumnIndex("sort_order"));
		}
		return item;
	}

	public ContentValues getContentValues() {
		ContentValues item = new ContentValues();
		item.put("id", id);
		item.put("display_name", displayName);
		item.put("last_name", lastName);
		item.put("first_name", firstName);
		item.put("pos", pos);
		item.put("thru", thru);
		item.put("par", par);
		item.put("total", total);
		item.put("sort_order", sortOrder);
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order, with lastName before firstName, must match the Parcel constructor field for
		// field.
		out.writeString(id);
		out.writeString(displayName);
		out.writeString(lastName);
		out.writeString(firstName);
		out.writeString(pos);
		out.writeString(thru);
		out.writeString(par);
		out.writeString(total);
		out.writeString(sortOrder);
	}

	public static final Parcelable.Creator<GolfScorePar3Item>	CREATOR	= new Parcelable.Creator<GolfScorePar3Item>() {
																			@Override
																			public GolfScorePar3Item createFromParcel(Parcel in) {
																				return new GolfScorePar3Item(in);
																			}

																			@Override
																			public GolfScorePar3Item[] newArray(int size) {
																				return new GolfScorePar3Item[size];
																			}
																		};

	public GolfScorePar3Item(Parcel in) {
		// Reads in the order writeToParcel wrote. No superclass state is involved, since this
		// class only implements Parcelable.
		id = in.readString();
		displayName = in.readString();
		lastName = in.readString();
		firstName = in.readString();
		pos = in.readString();
		thru = in.readString();
		par = in.readString();
		total = in.readString();
		sortOrder = in.readString();
	}
}
