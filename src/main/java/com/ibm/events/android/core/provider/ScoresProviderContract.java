/*
 * Reads and replaces the match rows of the local "scores" SQLite table. Reads go through
 * getScoreItemsCursor, which opens the readable database from the DatabaseHelper singleton. The
 * list helpers walk that cursor, turn each row into a MatchItem and close the cursor before
 * returning. insertScoresFromFeed first asks FeedsProviderContract whether the feed has changed.
 * If it has, the method wipes the table, writes the new matches stamped with the response's day,
 * and broadcasts the "feed_scores" downloaded intent.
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
import com.ibm.events.android.core.http.response.ScoresResponse;

import java.util.ArrayList;

public class ScoresProviderContract extends BaseProviderContract {

	/**
	 * Returns every row in table order; an empty table or a null cursor gives an empty list, never
	 * null.
	 */
	public static ArrayList<MatchItem> getScoreItems(Context context) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();

		Cursor mCursor = getScoreItemsCursor(context, null, null, null, null,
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
	 * Loads all rows and filters in memory. A match is kept when any of the four player ids on
	 * either side equals playerId ignoring case, so "ab12" matches a stored "AB12".
	 */
	public static ArrayList<MatchItem> getScoreItemsForPlayer(Context context, String playerId) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();

		Cursor mCursor = getScoreItemsCursor(context, null, null, null, null,
				null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				MatchItem match = MatchItem.fromCursor(mCursor);
				if (match.teamOneScore.playerOneId.equalsIgnoreCase(playerId)
						|| match.teamOneScore.playerTwoId.equalsIgnoreCase(playerId)
						|| match.teamTwoScore.playerOneId.equalsIgnoreCase(playerId)
						|| match.teamTwoScore.playerTwoId.equalsIgnoreCase(playerId)) {
					mItems.add(match);
				}
			}
		}
		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}

		return mItems;
	}

	public static MatchItem getScoreItemFromId(Context context, String matchId) {

		MatchItem item = null;

		// Only the first matching row is read, because moveToNext moves from before the first row
		// onto row 0; null is returned when no row has this id.
		Cursor mCursor = getScoreItemsCursor(context, null, "id=?",
				new String[]{matchId}, null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			mCursor.moveToNext();

			item = MatchItem.fromCursor(mCursor);

		}

		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}

		return item;
	}

	/**
	 * Passes its arguments straight to SQLiteDatabase.query, so nulls mean all columns, no filter,
	 * no grouping and the default order; the caller owns the returned cursor and must close it.
	 */
	public static Cursor getScoreItemsCursor(Context context, String[] selectColumns,
			String selectSql, String[] selectArgs, String selectGrouping,
			String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("scores", selectColumns, selectSql, selectArgs, selectGrouping,
				selectHaving, orderBy);
	}

	/**
	 * Builds a loader that queries through the content resolver at the given Uri, with no
	 * projection, selection or sort order, rather than through DatabaseHelper.
	 */
	public static CursorLoader getScoreItemsLoader(Context context, Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, null);

		return cursorLoader;
	}

	/**
	 * Closes the cursor it is given once the rows are read, so callers must not use it afterwards.
	 */
	public static ArrayList<MatchItem> getScoreItemsFromCursor(Cursor cursor) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();

		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				mItems.add(MatchItem.fromCursor(cursor));
			}
		}

		if (cursor != null && !cursor.isClosed()
				) {
			cursor.close();
		}

		return mItems;
	}

	public static int insertScoresFromFeed(Context context, String feedUrl,
			String feedMd5, ScoresResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_scores");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response!=null){
				// The table is cleared only when the new list is non-empty, so a null response or
				// an empty match list leaves the old rows in place while the downloaded intent
				// still fires.
				if(response.matches!=null && !response.matches.isEmpty()){

					db.delete("scores", null, null);

					for (MatchItem item : response.matches) {

						if(item!=null){
							item.eventDay = response.day;

							// insert returns -1 on failure, so count holds accepted rows only;
							// five matches with one null entry give at most four.
							if (db.insert("scores", null, item.getContentValues()) >= 0) {
								count++;
							}
						}						
					}
				}
			}			

			FeedHelper.fireSpecificDownloadedIntent(context, "feed_scores");

		}

		return
				count;
	}
}
