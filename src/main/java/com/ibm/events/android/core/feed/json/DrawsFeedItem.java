/*
 * Holds one draw entry parsed from JSON and converts it to and from a database row. fromCursor and
 * getContentValues share the column names, storing order under "_order" and the tablet flag as a
 * boolean that is read back as an integer.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class DrawsFeedItem {
	@SerializedName("id")
	public String id;
	@SerializedName("order")
	public int order;
	@SerializedName("title")
	public String title;
	@SerializedName("url")
	public String url;
	@SerializedName("tablet_url")
	public String tabletUrl;
	@SerializedName("tablet")
	public boolean tablet;
	@SerializedName("feed_url")
	public String feedUrl;


	/**
	 * Reads the current row in place; a null or empty cursor returns an item with every field at
	 * its default.
	 */
	public static DrawsFeedItem fromCursor(final Cursor cursor) {
		final DrawsFeedItem mItem = new DrawsFeedItem();
		if (cursor == null || cursor.getCount() == 0)
			return mItem;

		mItem.order = cursor.getInt(cursor.getColumnIndex("_order"));
		mItem.id = cursor.getString(cursor.getColumnIndex("id"));
		mItem.title = cursor.getString(cursor.getColumnIndex("title"));
		mItem.url = cursor.getString(cursor.getColumnIndex("url"));
		mItem.tabletUrl = cursor.getString(cursor.getColumnIndex("tablet_url"));
		mItem.feedUrl = cursor.getString(cursor.getColumnIndex("feed_url"));
		// Only 1 maps to true; SQLite keeps the boolean written by getContentValues as 1 or 0.
		mItem.tablet = cursor.getInt(cursor.getColumnIndex("tablet")) == 1;

		return mItem;
	}

	public ContentValues getContentValues() {
		final ContentValues cv = new ContentValues();

		cv.put("id", id);
		cv.put("_order", order);
		cv.put("title", title);
		cv.put("url", url);
		cv.put("tablet_url", tabletUrl);
		cv.put("tablet", tablet);
		cv.put("feed_url", feedUrl);
		return cv;
	}
}
