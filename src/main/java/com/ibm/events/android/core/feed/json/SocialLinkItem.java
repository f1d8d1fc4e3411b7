package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * A link to one of the event's social accounts, one row of "social".
 */
public class SocialLinkItem {

	@SerializedName("type")		public String type;
	@SerializedName("title")	public String title;
	@SerializedName("link")		public String link;

	/**
	 * Reads the row the cursor is on. A null or empty cursor gives an item with null fields.
	 */
	public static SocialLinkItem fromCursor(Cursor cursor) {
		SocialLinkItem item = new SocialLinkItem();
		if (cursor != null && cursor.getCount() != 0) {
			item.type = cursor.getString(cursor.getColumnIndex("type"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.link = cursor.getString(cursor.getColumnIndex("link"));
		}
		return item;
	}

	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("type", type);
		ret.put("title", title);
		ret.put("link", link);
		return ret;
	}
}
