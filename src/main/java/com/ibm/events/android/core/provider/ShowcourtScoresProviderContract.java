/*
 * Holds show-court match rows in the "scores_showcourt" table, in the same MatchItem row format
 * used for the main scores. Reads open the readable database from DatabaseHelper and build one
 * MatchItem per row. insertShowcourtScoresFromFeed replaces the table only when
 * FeedsProviderContract reports a changed "feed_scores_showcourt" feed, and then broadcasts that
 * feed's downloaded intent.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.response.ShowcourtScoresResponse;

import java.util.ArrayList;

public class ShowcourtScoresProviderContract extends BaseProviderContract {
	
	/**
	 * Returns all rows in table order and closes the cursor; an empty table gives an empty list.
	 */
	public static ArrayList<MatchItem> getShowcourtScoreItems(Context context) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();

		Cursor mCursor = getShowcourtScoreItemsCursor(context, null, null, null, null,
				null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(MatchItem.fromCursor(mCursor));
			}
		}
		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Null arguments select every column with no filter or order; the caller must close the
	 * returned cursor.
	 */
	public static Cursor getShowcourtScoreItemsCursor(Context context, String[] selectColumns,
			String selectSql, String[] selectArgs, String selectGrouping,
			String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("scores_showcourt", selectColumns, selectSql, selectArgs, selectGrouping,
				selectHaving, orderBy);
	}
	
	/**
	 * The loader reads through the content resolver at the given Uri with no projection, selection
	 * or sort order.
	 */
	public static CursorLoader getShowcourtScoreItemsLoader(Context context, Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, null);

		return cursorLoader;
	}
	
	public static int insertShowcourtScoresFromFeed(Context context, String feedUrl,
			String feedMd5, ShowcourtScoresResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_scores_showcourt");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response!=null){
				// Old rows survive when the new match list is null or empty; otherwise the table
				// is emptied before any insert.
				if(response.matches!=null && !response.matches.isEmpty()){

					db.delete("scores_showcourt", null, null);

					for (MatchItem item : response.matches) {
						if(item!=null){
							// The response's day is copied onto each match before insert, so every
							// stored row carries the same event day.
							item.eventDay = response.day;
							// Only inserts that do not return -1 are counted.
							if (db.insert("scores_showcourt", null, item.getContentValues()) >= 0) {
								count++;
							}
						}						
					}
				}
			}			

			FeedHelper.fireSpecificDownloadedIntent(context, "feed_scores_showcourt");

		}

		return count;
	}

}
