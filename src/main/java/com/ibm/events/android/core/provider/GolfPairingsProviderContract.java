/*
 * Caches a golf pairings feed in two local SQLite tables, "golf_pairings" for tee groups and
 * "golf_pairings_players" for their members, and reads them back as cursors, item lists or the
 * current round. insertPairingsFromFeed is the write path: after FeedsProviderContract approves
 * the download, it clears both tables, tags every group of each round with its round key, day and
 * the response's currentRound, stores the group and then its players, and finally fires the
 * "feed_pairings" downloaded intent. Readers share the DatabaseHelper singleton and close every
 * cursor they open themselves.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.GolfPairingGroupItem;
import com.ibm.events.android.core.feed.json.GolfPairingPlayerItem;
import com.ibm.events.android.core.http.response.GolfPairingsResponse;
import com.ibm.events.android.core.loaders.GolfPairingsCursorLoader;
import com.ibm.events.android.core.loaders.GolfPairingsPlayersCursorLoader;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class GolfPairingsProviderContract extends BaseProviderContract {
	private static final String TAG = GolfPairingsProviderContract.class.getSimpleName();

	/**
	 * Queries "golf_pairings" with the usual SQLiteDatabase.query arguments; any exception is
	 * logged and swallowed, so callers get null instead of a throw and must null-check the result.
	 */
	public static Cursor getPairingsItems(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = null;
        try {
            mCursor = db.query("golf_pairings", projection,
        			selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            Utils.log(TAG, "exception caught: " + e.getMessage());
        }

		return mCursor;
	}

	/**
	 * Same query as getPairingsItems but without the try/catch, so query errors reach the caller;
	 * the caller owns and must close the returned cursor.
	 */
	public static Cursor getPairingsItemsCursor(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		return db.query("golf_pairings", projection,
				selection, selectionArgs, groupBy, having, sortOrder);
	}

	/**
	 * Returns a GolfPairingsCursorLoader for the given URI with no projection, selection,
	 * arguments or sort order, leaving filtering to the loader and the URI.
	 */
	public static CursorLoader getPairingsLoader(Context context, Uri mCursorUri) {
		return new GolfPairingsCursorLoader(context, mCursorUri, null, null,
		                null, null);
	}

	/**
	 * Returns 0 without touching the database when shouldUpdateFeed rejects this source and
	 * download date; otherwise the count covers both group and player rows.
	 */
	public static int insertPairingsFromFeed(Context context, String strJsonSource,
			String strDateDownloaded, GolfPairingsResponse jsonResponse) {
		if (!FeedsProviderContract.shouldUpdateFeed(context, strJsonSource, strDateDownloaded,
				"feed_pairings")) {
			return 0;
		}

		int totalAdded = 0;
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getWritableDatabase();
		// Both tables are emptied before the response is checked, so a null response or one with
		// no groups leaves the pairings tables empty rather than stale.
		db.delete("golf_pairings", null, null);
		db.delete("golf_pairings_players", null, null);

		if (jsonResponse != null && jsonResponse.round1 != null
				&& jsonResponse.round1.group != null
				&& !jsonResponse.round1.group.isEmpty()) {
			// SQLiteDatabase.insert returns -1 on failure, so only successful rows are counted: a
			// group with three players adds 4 to totalAdded when every insert works, or 3 if the
			// group row fails.
			for (GolfPairingGroupItem item : jsonResponse.round1.group) {
				if (item != null) {
					// The round key set here is what getGroupRounds later matches with "round=?",
					// so these literals and the readers' arguments must agree.
					item.round = "round1";
					item.day = jsonResponse.round1.day;
					item.currentRound = jsonResponse.currentRound;

					if (db.insert("golf_pairings", null,
							item.getContentValues()) >= 0) {
						totalAdded++;
					}
					for (GolfPairingPlayerItem player : item.player) {
						if (db.insert("golf_pairings_players",
								null, item.getGroupPlayersContentValues(player)) >= 0) {
							totalAdded++;
						}
					}
				}
			}
		}

		// Rounds two to four follow the same steps, differing only in the round key and the day
		// taken from their own round object; an absent or empty round is skipped.
		if (jsonResponse != null && jsonResponse.round2 != null
				&& jsonResponse.round2.group != null
				&& !jsonResponse.round2.group.isEmpty()) {
			for (GolfPairingGroupItem item : jsonResponse.round2.group) {
				if (item != null) {
					item.round = "round2";
					item.day = jsonResponse.round2.day;
					item.currentRound = jsonResponse.currentRound;

					if (db.insert("golf_pairings", null,
							item.getContentValues()) >= 0) {
						totalAdded++;
					}
					for (GolfPairingPlayerItem player : item.player) {
						if (db.insert("golf_pairings_players",
								null, item.getGroupPlayersContentValues(player)) >= 0) {
							totalAdded++;
						}
					}
				}
			}
		}

		if (jsonResponse != null && jsonResponse.round3 != null
				&& jsonResponse.round3.group != null
				&& !jsonResponse.round3.group.isEmpty()) {
			for (GolfPairingGroupItem item : jsonResponse.round3.group) {
				if (item != null) {
					item.round = "round3";
					item.day = jsonResponse.round3.day;
					item.currentRound = jsonResponse.currentRound;

					if (db.insert("golf_pairings", null,
							item.getContentValues()) >= 0) {
						totalAdded++;
					}
					for (GolfPairingPlayerItem player : item.player) {
						if (db.insert("golf_pairings_players",
								null, item.getGroupPlayersContentValues(player)) >= 0) {
							totalAdded++;
						}
					}
				}
			}
		}

		if (jsonResponse != null && jsonResponse.round4 != null
				&& jsonResponse.round4.group != null
				&& !jsonResponse.round4.group.isEmpty()) {
			for (GolfPairingGroupItem item : jsonResponse.round4.group) {
				if (item != null) {
					item.round = "round4";
					item.day = jsonResponse.round4.day;
					item.currentRound = jsonResponse.currentRound;

					if (db.insert("golf_pairings", null,
							item.getContentValues()) >= 0) {
						totalAdded++;
					}
					for (GolfPairingPlayerItem player : item.player) {
						if (db.insert("golf_pairings_players",
								null, item.getGroupPlayersContentValues(player)) >= 0) {
							totalAdded++;
						}
					}
				}
			}
		}

		// Fired after any approved update, even one that inserted nothing, so listeners hear of
		// cleared tables as well.
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_pairings");
		return totalAdded;
	}

	/**
	 * Collects every group row whose round column equals roundSelection, in database order, and
	 * returns an empty list when nothing matches; the cursor is closed before returning.
	 */
	public static ArrayList<GolfPairingGroupItem> getGroupRounds(Context context, String roundSelection) {
		ArrayList<GolfPairingGroupItem> mItems = new ArrayList<GolfPairingGroupItem>();
		Cursor mCursor = getPairingsItemsCursor(
				context,
				null,
				"round=?",
				new String[] { String.valueOf(roundSelection) },
				null,
                null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(GolfPairingGroupItem.fromCursor(mCursor));
			}
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}
	/**
	 * Reads only the first row, in unspecified order; rows written by insertPairingsFromFeed all
	 * carry the same response-wide currentRound, so any row gives the same value. Returns null
	 * when the table is empty.
	 */
	public static String getCurrentRound(Context context) {
		String retVal = null;
		Cursor mCursor = getPairingsItemsCursor(
				context,
                null,
                null,
                null,
                null,
                null,
                null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			GolfPairingGroupItem item = GolfPairingGroupItem.fromCursor(mCursor);
			retVal = item.currentRound;
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return retVal;
	}

	/**
	 * Unlike getPairingsItems, query errors propagate to the caller, who owns the returned cursor.
	 */
	public static Cursor getPairingsPlayerItemsCursor(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = db.query("golf_pairings_players", projection,
				selection, selectionArgs, groupBy, having, sortOrder);
		return mCursor;
	}

	public static CursorLoader getPairingsPlayerItemsLoader(Context context, Uri mCursorUri) {
		return new GolfPairingsPlayersCursorLoader(context, mCursorUri, null, null,
                null, null);
	}

	/**
	 * Same first-row lookup as getCurrentRound but against the players table; returns null when it
	 * holds no rows.
	 */
	public static String getCurrentRoundPlayer(Context context) {
		String retVal = null;
		Cursor mCursor = getPairingsPlayerItemsCursor(
				context,
                null,
                null,
                null,
                null,
                null,
                null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			GolfPairingPlayerItem item = GolfPairingPlayerItem.fromCursor(mCursor);
			retVal = item.currentRound;
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return retVal;
	}
}
