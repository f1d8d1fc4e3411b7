/*
 * Moves a country's code and display text between JSON, a database row, ContentValues and an array
 * row, with the same column names used in each direction.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class CountryItem {
	@SerializedName("code")
	public String code;
	@SerializedName("display")
	public String display;


	/**
	 * Reads the current row without moving the cursor; a null or empty cursor yields an item with
	 * both fields null.
	 */
	public static CountryItem fromCursor(final Cursor cursor) {
		final CountryItem mItem = new CountryItem();
		if (cursor == null || cursor.getCount() == 0)
			return mItem;

		mItem.code = cursor.getString(cursor.getColumnIndex("code"));
		mItem.display = cursor.getString(cursor.getColumnIndex("display"));

		return mItem;
	}

	/**
	 * Values come from the cursor's row, not this object; a leading "-1" fills the first slot, and
	 * an "Ordering" column found above position zero adds a fourth slot.
	 */
	public Object[] toObjectArray(final Cursor cursor) {
		final Object ret[] = new Object[cursor.getColumnCount()];
		int index = 0;
		ret[index++] = "-1";
		ret[index++] = cursor.getString(cursor.getColumnIndex("code"));
		ret[index++] = cursor.getString(cursor.getColumnIndex("display"));

		if (cursor.getColumnIndex("Ordering") > 0) {
			ret[index++] = cursor.getString(cursor.getColumnIndex("Ordering"));
		}

		return ret;
	}

	public ContentValues getContentValues() {
		final ContentValues cv = new ContentValues();

		cv.put("code", code);
		cv.put("display", display);
		return cv;
	}
}
