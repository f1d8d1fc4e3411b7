/*
 * Keeps a two-level update list in two tables: "updates" holds one row per section and
 * "update_items" holds the entries of every section. insertUpdatesFromFeed runs when
 * FeedsProviderContract reports a changed "feed_updates" feed. It clears both tables together and
 * writes each section followed by its children, copying the section's order and type onto each
 * child row. Reads open the readable database through DatabaseHelper; the list methods map rows to
 * UpdatesSectionItem or UpdatesItem and close the cursor, and both loaders sort by the "_order"
 * column.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.UpdatesItem;
import com.ibm.events.android.core.feed.json.UpdatesSectionItem;
import com.ibm.events.android.core.http.response.UpdatesResponse;

import java.util.ArrayList;

public class UpdatesProviderContract extends BaseProviderContract {

	/**
	 * Returns all section rows in table order; an empty table gives an empty list.
	 */
	public static ArrayList<UpdatesSectionItem> getUpdatesItems(Context context) {
		ArrayList<UpdatesSectionItem> mItems = new ArrayList<UpdatesSectionItem>();

		Cursor mCursor = getUpdatesItemsCursor(context, null, null, null, null,
				null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(UpdatesSectionItem.fromCursor(mCursor));
			}
		}
		if (mCursor != null) mCursor.close();

		return mItems;
	}

	/**
	 * Filters the child table on its "type" column, so a type with no rows gives an empty list.
	 */
	public static ArrayList<UpdatesItem> getUpdateChildItemsForType(
			Context context, String type) {
		ArrayList<UpdatesItem> mItems = new ArrayList<UpdatesItem>();

		Cursor mCursor = getUpdateChildItemsCursor(context, null, "type=?",
				new String[]{type}, null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(UpdatesItem.fromCursor(mCursor));
			}
		}
		if (mCursor != null) mCursor.close();

		return mItems;
	}

	/**
	 * Returns the children of every section together, unfiltered and in table order.
	 */
	public static ArrayList<UpdatesItem> getUpdateChildItems(Context context) {
		ArrayList<UpdatesItem> mItems = new ArrayList<UpdatesItem>();

		Cursor mCursor = getUpdateChildItemsCursor(context, null, null, null,
				null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(UpdatesItem.fromCursor(mCursor));
			}
		}
		if (mCursor != null) mCursor.close();

		return mItems;
	}

	/**
	 * Queries the section table with the given arguments; the caller must close the cursor.
	 */
	public static Cursor getUpdatesItemsCursor(Context context,
			String[] selectColumns, String selectSql, String[] selectArgs,
			String selectGrouping, String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("updates", selectColumns, selectSql, selectArgs,
				selectGrouping, selectHaving, orderBy);
	}

	/**
	 * Queries the child table with the given arguments; the caller must close the cursor.
	 */
	public static Cursor getUpdateChildItemsCursor(Context context,
			String[] selectColumns, String selectSql, String[] selectArgs,
			String selectGrouping, String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("update_items", selectColumns, selectSql,
				selectArgs, selectGrouping, selectHaving, orderBy);
	}

	/**
	 * Sorts ascending by "_order" with localized collation, and sets no projection or selection.
	 */
	public static CursorLoader getUpdatesItemsLoader(Context context,
			Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, "_order COLLATE LOCALIZED ASC");

		return cursorLoader;
	}

	/**
	 * Uses the same "_order" sort as the section loader, applied to whatever the given Uri
	 * returns.
	 */
	public static CursorLoader getUpdateChildItemsLoader(Context context,
			Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, "_order COLLATE LOCALIZED ASC");

		return cursorLoader;
	}

	public static int insertUpdatesFromFeed(Context context, String feedUrl,
			String feedMd5, UpdatesResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_updates");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response!=null){
				if(!response.content.isEmpty()){

					// Both tables are cleared together, so no child row outlives its section; this
					// happens only when the new content is non-empty.
					db.delete("updates", null, null);
					db.delete("update_items", null, null);

					for (UpdatesSectionItem parent : response.content) {
						// count tracks section rows only: two sections with three children each
						// give 2, not 8.
						if (parent != null
								&& db.insert("updates", null, parent.getContentValues()) >= 0) {
							count++;
						}
						
						// A null section is skipped here before its child list is read.
						if (parent == null) continue;
						for (UpdatesItem item : parent.contentItems) {
							if(item != null){
								
								//chain the values down
								item.parentOrder = parent.order;
								item.parentType = parent.type;
								
								// The child insert's result is not checked, so failed child
								// inserts are neither counted nor reported.
								db.insert("update_items", null, item.getContentValues());
							}
						}
					}
				}
			}			

			// The intent fires whenever the feed was judged changed, even when the response was
			// null and nothing was written.
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_updates");

		}

		return count;
	}
}
