/*
 * Holds one record of a player id, full and last names, a hole, a distance and a sort order, all
 * as strings, filled by Gson from the JSON keys on each field. getContentValues and fromCursor
 * convert it to and from a database row with matching column names. writeToParcel and the Parcel
 * constructor carry it through a Parcel in one shared field order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GolfScorePar3ClosestToPinItem implements Parcelable {

	@SerializedName("id")
	// string
	public String	id;
	
	@SerializedName("full_name")
	public String	fullName;

	@SerializedName("last_name")
	public String	lastName;

	@SerializedName("hole")
	public String	hole;

	@SerializedName("distance")
	public String	distance;

	@SerializedName("sort_order")
	public String	sortOrder;

	/**
	 * fromCursor uses this constructor and then sets each field from the cursor.
	 */
	public GolfScorePar3ClosestToPinItem() {}
	
	/**
	 * Reads fields in the same order writeToParcel writes them; changing one side alone would
	 * shift every later field.
	 */
	protected GolfScorePar3ClosestToPinItem(Parcel in) {
		id = in.readString();
		fullName = in.readString();
		lastName = in.readString();
		hole = in.readString();
		distance = in.readString();
		sortOrder = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(fullName);
		dest.writeString(lastName);
		dest.writeString(hole);
		dest.writeString(distance);
		dest.writeString(sortOrder);
	}
	
	public ContentValues getContentValues() {
		ContentValues item = new ContentValues();
	    item.put("id", id);
	    item.put("hole", hole);
	    item.put("distance", distance);
	    item.put("full_name", fullName);
	    item.put("last_name", lastName);
	    item.put("sort_order", sortOrder);
	    return item;
	}
	
	/**
	 * Reads the cursor's current row; a null or empty cursor returns an item with every field
	 * null.
	 */
	public static GolfScorePar3ClosestToPinItem fromCursor(Cursor mCursor) {
		GolfScorePar3ClosestToPinItem item = new GolfScorePar3ClosestToPinItem();
		if (mCursor != null && mCursor.getCount() != 0) {
			item.id = mCursor.getString(mCursor.getColumnIndex("id"));
			item.hole = mCursor.getString(mCursor.getColumnIndex("hole"));
			item.distance = mCursor.getString(mCursor.getColumnIndex("distance"));
			item.fullName = mCursor.getString(mCursor.getColumnIndex("full_name"));
			item.lastName = mCursor.getString(mCursor.getColumnIndex("last_name"));
			item.sortOrder = mCursor.getString(mCursor.getColumnIndex("sort_order"));
	    }
		return item;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=").append(id).append(" ");
		sb.append("hole=").append(hole).append(" ");
		// Prints the distance under the label "inches=", unlike its field and column names.
		sb.append("inches=").append(distance).append(" ");
		sb.append("fullName=").append(fullName).append(" ");
		sb.append("lastName=").append(lastName).append(" ");
		sb.append("sortOrder=").append(sortOrder).append(" ");
		return sb.toString();
	}
	
	/**
	 * Required by Parcelable; createFromParcel hands the parcel to the protected constructor.
	 */
	public static final Parcelable.Creator<GolfScorePar3ClosestToPinItem> CREATOR = new Parcelable.Creator<GolfScorePar3ClosestToPinItem>() {
        public GolfScorePar3ClosestToPinItem createFromParcel(Parcel in) {
            return new GolfScorePar3ClosestToPinItem(in);
        }

        public GolfScorePar3ClosestToPinItem[] newArray(int size) {
            return new GolfScorePar3ClosestToPinItem[size];
        }
    };
}
