/*
 * Maps one blog entry between three forms: Gson-parsed JSON fields, a database row read through a
 * Cursor, and ContentValues for writing that row back. The images object and the url map are
 * nested JSON, so they are stored in the row as JSON text and parsed again on the way out with one
 * shared Gson instance. fromCursor and getContentValues use the same column names, so a value
 * written by one is read back by the other. toObjectArray copies a cursor row into a plain array
 * in a fixed column order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class BlogItem {
	public static final String URL_SHARE = "share";
	public static final String URL_ARTICLE = "mobile_android";
	public static final String URL_CARD_PHONE = "card_ios";
	public static final String URL_CARD_TABLET = "card_tablet";

	@SerializedName("id")
	public String id;
	@SerializedName("order")
	public int order;
	@SerializedName("title")
	public String title;
	@SerializedName("short_title")
	public String shortTitle;
	@SerializedName("credit")
	public String credit;
	@SerializedName("abstract")
	public String abstractContent;
	@SerializedName("epoch")
	public long epoch;
	@SerializedName("date")
	public String date;
	@SerializedName("time")
	public String time;
	@SerializedName("players")
	public String players;
	@SerializedName("thumb")
	public String thumb;
	@SerializedName("images")
	public ImageItem images;
	@SerializedName("url")
	public HashMap<String, String> url;
	@SerializedName("clickCount")
	public int clickCount;

	/**
	 * Shared by all instances, both for parsing and for writing the nested JSON columns.
	 */
	private static Gson gson = new Gson();

	public BlogItem() {
	}

	/**
	 * Reads the cursor's current row without moving it, so the caller must position the cursor
	 * first; a null or empty cursor yields an item with every field at its default.
	 */
	public static BlogItem fromCursor(final Cursor cursor) {
		final BlogItem mItem = new BlogItem();
		if (cursor == null || cursor.getCount() == 0)
			return mItem;

		mItem.id = cursor
				.getString(cursor.getColumnIndex("id"));
		mItem.order = cursor
				.getInt(cursor.getColumnIndex("_order"));
		mItem.title = cursor.getString(cursor
				.getColumnIndex("title"));
		mItem.shortTitle = cursor.getString(cursor
				.getColumnIndex("short_title"));
		mItem.credit = cursor.getString(cursor
				.getColumnIndex("credit"));
		mItem.abstractContent = cursor.getString(cursor
				.getColumnIndex("abstract"));
		mItem.epoch = cursor.getLong(cursor
				.getColumnIndex("epoch"));
		mItem.date = cursor
				.getString(cursor.getColumnIndex("date"));
		mItem.time = cursor
				.getString(cursor.getColumnIndex("time"));
		mItem.players = cursor.getString(cursor
				.getColumnIndex("players"));
		mItem.thumb = cursor.getString(cursor
				.getColumnIndex("thumb"));
		mItem.clickCount = cursor.getInt(cursor
				.getColumnIndex("click_count"));

		final String mImages = cursor.getString(cursor
				.getColumnIndex("images"));
		final String mUrl = cursor.getString(cursor
				.getColumnIndex("url"));

		// A null column leaves images null; a null object saved by getContentValues comes back as
		// the text "null", which Gson parses back to null.
		if (mImages != null)
			mItem.images = gson.fromJson(mImages, ImageItem.class);

		// The TypeToken carries the generic HashMap<String, String> type, which a plain class
		// literal cannot express after erasure.
		if (mUrl != null)
			mItem.url = gson.fromJson(mUrl,
					new TypeToken<HashMap<String, String>>() {
					}.getType());

		return mItem;
	}

	/**
	 * Copies the cursor's current row into an array, taking values from the cursor and not from
	 * this object's fields; the slot order must match the column order of the rows it feeds. The
	 * array is sized by the cursor's column count, which must cover the 15 fixed slots written
	 * here.
	 */
	public Object[] toObjectArray(final Cursor cursor) {
		final Object ret[] = new Object[cursor.getColumnCount()];
		int index = 0;
		// A fixed "-1" fills the first slot, ahead of id.
		ret[index++] = "-1";
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("id"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("_order"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("title"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("short_title"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("credit"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("abstract"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("images"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("url"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("epoch"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("date"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("time"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("thumb"));
		ret[index++] = cursor.getInt(cursor
				.getColumnIndex("click_count"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("players"));

		// An "Ordering" column, when found at a position above zero, adds a 16th slot.
		if (cursor.getColumnIndex("Ordering") > 0) {
			ret[index++] = cursor.getString(cursor
					.getColumnIndex("Ordering"));
		}

		return ret;
	}

	/**
	 * Column names match those read in fromCursor; images and url become JSON text because a row
	 * holds only flat values.
	 */
	public ContentValues getContentValues() {
		final ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("_order", order);
		cv.put("title", title);
		cv.put("short_title", shortTitle);
		cv.put("credit", credit);
		cv.put("abstract", abstractContent);
		cv.put("epoch", epoch);
		cv.put("date", date);
		cv.put("time", time);
		cv.put("players", players);
		cv.put("thumb", thumb);
		cv.put("click_count", clickCount);
		cv.put("images", gson.toJson(images));
		cv.put("url", gson.toJson(url));

		return cv;
	}

}
