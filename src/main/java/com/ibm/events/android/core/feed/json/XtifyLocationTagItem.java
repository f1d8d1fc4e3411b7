package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * A named area, given by its top left and bottom right corners, and the push tag for devices in
 * it. One row of "feed_geolocations".
 */
public class XtifyLocationTagItem {

	@SerializedName("name")				public String name;
	@SerializedName("tag")				public String tag;
	@SerializedName("top_left_lat")		public double topLeftLat;
	@SerializedName("top_left_lon")		public double topLeftLon;
	@SerializedName("bottom_right_lat")	public double bottomRightLat;
	@SerializedName("bottom_right_lon")	public double bottomRightLon;

	/**
	 * Reads the row the cursor is on. A null or empty cursor gives an item with null names and
	 * zero corners.
	 */
	public static XtifyLocationTagItem fromCursor(Cursor cursor) {
		XtifyLocationTagItem item = new XtifyLocationTagItem();
		if (cursor != null && cursor.getCount() != 0) {
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			item.tag = cursor.getString(cursor.getColumnIndex("tag"));
			item.topLeftLat = cursor.getDouble(cursor.getColumnIndex("top_left_lat"));
			item.topLeftLon = cursor.getDouble(cursor.getColumnIndex("top_left_lon"));
			item.bottomRightLat = cursor.getDouble(cursor.getColumnIndex("bottom_right_lat"));
			item.bottomRightLon = cursor.getDouble(cursor.getColumnIndex("bottom_right_lon"));
		}
		return item;
	}

	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("name", name);
		ret.put("tag", tag);
		ret.put("top_left_lat", topLeftLat);
		ret.put("top_left_lon", topLeftLon);
		ret.put("bottom_right_lat", bottomRightLat);
		ret.put("bottom_right_lon", bottomRightLon);
		return ret;
	}
}
