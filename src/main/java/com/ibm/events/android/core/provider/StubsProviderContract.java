/*
 * Reads and replaces stub rows in the "stubs" table and looks one up by id. The read methods open
 * the readable database through DatabaseHelper and map rows to StubItem. insertStubsFromFeed
 * replaces the whole table when FeedsProviderContract reports a changed "feed_stubs" feed, then
 * broadcasts that feed's downloaded intent.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.http.response.StubsResponse;

import java.util.ArrayList;

public class StubsProviderContract extends BaseProviderContract {

	/**
	 * Returns rows in table order and closes the cursor; an empty table gives an empty list.
	 */
	public static ArrayList<StubItem> getStubItems(
			Context context) {
		ArrayList<StubItem> mItems = new ArrayList<StubItem>();

		Cursor mCursor = getStubItemsCursor(context);

		if (mCursor != null & mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(StubItem.fromCursor(mCursor));
			}
		}
		
		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Same as the seven-argument overload with every option null: all columns, all rows, default
	 * order.
	 */
	public static Cursor getStubItemsCursor(Context context) {
				
		return getStubItemsCursor(context, null, null, null, null,
				null, null);
	}

	/**
	 * Arguments go straight to SQLiteDatabase.query; the caller must close the returned cursor.
	 */
	public static Cursor getStubItemsCursor(Context context,
			String[] selectColumns, String selectSql, String[] selectArgs,
			String selectGrouping, String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("stubs", selectColumns, selectSql, selectArgs,
				selectGrouping, selectHaving, orderBy);
	}
	
	/**
	 * Returns the row whose id column equals stub_id, or null when none matches. The query's limit
	 * is null, so every match is fetched but only the first is read. The cursor is closed before
	 * returning.
	 */
	public static StubItem getStubForId(Context context, String stub_id){
		StubItem stubItem = null;
		
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();
		
		Cursor c = db.query(
				"stubs", null, 
				"id=?", new String[]{stub_id}, 
				null, null, 
				null, null);
		
		if(c.getCount() > 0){
			c.moveToFirst();
			stubItem = StubItem.fromCursor(c);
		}
		
		c.close();
		
		return stubItem;
	}

	/**
	 * The loader queries the content resolver at the given Uri with no projection, selection or
	 * sort order.
	 */
	public static CursorLoader getStubItemsLoader(Context context,
			Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, null);

		return cursorLoader;
	}

	public static int insertStubsFromFeed(Context context, String feedUrl,
			String feedMd5, StubsResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_stubs");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response!=null){
				// The table is cleared only when the stub list is non-empty, so an empty list
				// keeps the previous rows.
				if(!response.stubs.isEmpty()){

					db.delete("stubs", null, null);

					for (StubItem item : response.stubs) {
						if(item!=null){

							// Null entries are skipped and inserts returning -1 are not counted.
							if (db.insert("stubs", null, item.getContentValues()) >= 0) {
								count++;
							}
						}						
					}
				}
			}			

			FeedHelper.fireSpecificDownloadedIntent(context, "feed_stubs");

		}

		return count;
	}
}
