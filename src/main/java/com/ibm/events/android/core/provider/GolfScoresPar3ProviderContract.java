/*
 * Caches a par-3 scores feed across three SQLite tables, "golf_scores_par3" for player scores,
 * "golf_scores_distance_pin" for closest-to-pin entries and "golf_scores_par3_playoff" for playoff
 * players, and reads them back as cursors, loaders or item lists. insertScoresFromFeed writes all
 * three after FeedsProviderContract approves the download and then fires the
 * "feed_golf_scores_par3" intent. Reads share the DatabaseHelper singleton: the try/catch query
 * methods log errors and return null, while getScoreItemsCursor lets them propagate.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.GolfScorePar3ClosestToPinItem;
import com.ibm.events.android.core.feed.json.GolfScorePar3Item;
import com.ibm.events.android.core.feed.json.GolfScorePlayoffItem;
import com.ibm.events.android.core.http.response.GolfScoresPar3Response;
import com.ibm.events.android.core.loaders.GolfScoresPar3ClosestCursorLoader;
import com.ibm.events.android.core.loaders.GolfScoresPar3CursorLoader;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class GolfScoresPar3ProviderContract extends BaseProviderContract {
	private static final String TAG = GolfScoresPar3ProviderContract.class.getSimpleName();

	/**
	 * Builds items from every row of "golf_scores_par3" in database order; a failed or empty query
	 * gives an empty list, and the cursor is closed here.
	 */
	public static ArrayList<GolfScorePar3Item> getScoreItems(Context context) {
		ArrayList<GolfScorePar3Item> mItems = new ArrayList<GolfScorePar3Item>();
		Cursor mCursor = getScoreItems(
				context,
				null,    // this makes the columns for the query
				null,    // this is the WHERE clause for the query
				null,    // these are the selection arguments for the query
				null,
				null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(GolfScorePar3Item.fromCursor(mCursor));
			}
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Same pattern for the playoff table, returning an empty list when there is no playoff data.
	 */
	public static ArrayList<GolfScorePlayoffItem> getPlayoffItems(Context context) {
		ArrayList<GolfScorePlayoffItem> mItems = new ArrayList<GolfScorePlayoffItem>();
		Cursor mCursor = getPlayoffItems(
				context,
				null,    // this makes the columns for the query
				null,    // this is the WHERE clause for the query
				null,    // these are the selection arguments for the query
				null,
				null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(GolfScorePlayoffItem.fromCursor(mCursor));
			}
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	public static Cursor getScoreItems(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = null;
        try {
            mCursor = db.query("golf_scores_par3", projection,
        			selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            Utils.log(TAG, "exception caught: " + e.getMessage());
        }

		return mCursor;
	}

	/**
	 * Logs the exception object itself rather than its message, and returns null on failure like
	 * the other guarded queries.
	 */
	public static Cursor getClosestToPinItems(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = null;
        try {
            mCursor = db.query("golf_scores_distance_pin", projection,
        			selection, selectionArgs, groupBy, having, sortOrder);
        } catch(Exception e) {
			Utils.log(TAG, e);
		}

		return mCursor;
	}

	public static Cursor getPlayoffItems(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = null;
        try {
            mCursor = db.query("golf_scores_par3_playoff", projection,
        			selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            Utils.log(TAG, "exception caught: " + e.getMessage());
        }

		return mCursor;
	}

	public static CursorLoader getScoresLoader(Context context, Uri mCursorUri) {
		return new GolfScoresPar3CursorLoader(context, mCursorUri, null, null,
                null, null);
	}

	/**
	 * Logs the URI before building the loader; no projection, selection or sort order is passed.
	 */
	public static CursorLoader getClosestLoader(Context context, Uri mCursorUri) {
		Utils.log(TAG, "mCursorUri=" + mCursorUri);
		return new GolfScoresPar3ClosestCursorLoader(context, mCursorUri, null,
                null, null, null);
	}

	/**
	 * Throwing variant of getScoreItems; the caller owns and must close the cursor.
	 */
	public static Cursor getScoreItemsCursor(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = db.query("golf_scores_par3", projection,
				selection, selectionArgs, groupBy, having, sortOrder);
		return mCursor;
	}

	/**
	 * Matches the id column against the player id and returns the first row or null;
	 * String.valueOf makes a null id the text "null".
	 */
	public static GolfScorePar3Item getScoreItemFromPlayerId(Context context, String idSelection) {
		GolfScorePar3Item item = null;
		Cursor mCursor = getScoreItemsCursor(
				context,
				null,    // this makes the columns for the query
				"id=?",    // this is the WHERE clause for the query
				new String[] { String.valueOf(idSelection) },    // these are the selection arguments for the query
				null,
                null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			item = GolfScorePar3Item.fromCursor(mCursor);
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return item;
	}

	public static int insertScoresFromFeed(Context context, String strJsonSource,
			String strDateDownloaded, GolfScoresPar3Response jsonResponse) {
		if (!FeedsProviderContract.shouldUpdateFeed(context, strJsonSource, strDateDownloaded,
				"feed_golf_scores_par3")) {
			return 0;
		}

		int totalAdded = 0;
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getWritableDatabase();
		// A null response skips every delete and insert, so earlier scores stay in place; a
		// non-null one clears scores and closest-to-pin rows even if its lists are absent.
		if (jsonResponse != null) {
			db.delete("golf_scores_par3", null, null);
			db.delete("golf_scores_distance_pin", null, null);
			if (jsonResponse.data != null && jsonResponse.data.player != null) {
				for (GolfScorePar3Item item : jsonResponse.data.player) {
					if (item != null) {
						if (db.insert("golf_scores_par3", null,
								item.getContentValues()) >= 0) {
							totalAdded++;
						}
					}
				}
			}

			// Each closest-to-pin row inserted successfully also counts toward the returned total.
			if (jsonResponse.closest != null) {
				for (GolfScorePar3ClosestToPinItem item : jsonResponse.closest) {
					if (item != null) {
						if (db.insert("golf_scores_distance_pin",
								null,
								item.getContentValues()) >= 0) {
							totalAdded++;
						}
					}
				}
			}

			// The playoff table is cleared on every non-null response, so a response without
			// playoff data removes any earlier playoff.
			db.delete("golf_scores_par3_playoff", null, null);
			if(jsonResponse.playoff != null && jsonResponse.playoff.players != null){
				for (GolfScorePlayoffItem item : jsonResponse.playoff.players) {
					if (item != null) {
						// Every playoff row gets the playoff's shared start hole as a decimal
						// string, for example 16 becomes "16", before its content values are
						// built.
						item.start_hole = Integer.valueOf(jsonResponse.playoff.starthole).toString();
						if (db.insert("golf_scores_par3_playoff", null,
								item.getContentValues()) >= 0) {
							totalAdded++;
						}
					}
				}

			}
		}

		FeedHelper.fireSpecificDownloadedIntent(context, "feed_golf_scores_par3");
		return totalAdded;
	}
}
