/*
 * Stores the golf players feed in the "golf_players" SQLite table and reads it back by whole list,
 * single id or a set of ids. insertPlayersFromFeed only writes after FeedsProviderContract
 * approves the download, replaces the table only when the response carries players, and then fires
 * the "feed_golf_players" intent. Readers go through the DatabaseHelper singleton; the list and
 * lookup helpers close the cursors they open, while the raw query methods hand cursor ownership to
 * the caller.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.GolfPlayerItem;
import com.ibm.events.android.core.http.response.GolfPlayersResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GolfPlayersProviderContract extends BaseProviderContract {
	private static final String TAG = GolfPlayersProviderContract.class.getSimpleName();

	/**
	 * Uses the exception-swallowing getPlayerItems query, so a failed query yields an empty list
	 * rather than an exception.
	 */
	public static ArrayList<GolfPlayerItem> getPlayerItems(Context context) {
		ArrayList<GolfPlayerItem> mItems = new ArrayList<GolfPlayerItem>();
		Cursor mCursor = getPlayerItems(
				context,
				null,    // this makes the columns for the query
				null,    // this is the WHERE clause for the query
				null,    // these are the selection arguments for the query
				null,
                null,
                null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(GolfPlayerItem.fromCursor(mCursor));
			}
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Returns the first row whose id matches, or null when none does; String.valueOf turns a null
	 * id into the text "null" rather than binding SQL NULL.
	 */
	public static GolfPlayerItem getPlayerItemFromId(Context context, String idSelection) {
		GolfPlayerItem item = null;
		Cursor mCursor = getPlayerItemsCursor(
				context,
				null,    // this makes the columns for the query
				"id=?",    // this is the WHERE clause for the query
				new String[] { String.valueOf(idSelection) },    // these are the selection arguments for the query
				null,
                null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			item = GolfPlayerItem.fromCursor(mCursor);
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return item;
	}

	public static ArrayList<GolfPlayerItem> getPlayersById(Context context, List<String> idList) {
		ArrayList<GolfPlayerItem> players = new ArrayList<GolfPlayerItem>();
		String[] args = idList.toArray(new String[idList.size()]);
		// Builds one placeholder per id so values are bound, not spliced into SQL: for ids
		// ["12","7","30"] the selection becomes "id IN (?,?,?)" with args in the same order. Rows
		// come back in database order, not list order.
		StringBuffer buffer = new StringBuffer("id IN (");
		int size = idList.size();
		buffer.append("?");

		if (size > 1) {
			for (int i = 1; i < size; i++)
				buffer.append(",?");
		}

		buffer.append(")");

		String selection = buffer.toString();

		Cursor mCursor = getPlayerItemsCursor(
				context,
				null,    // this makes the columns for the query
				selection,    // this is the WHERE clause for the query
				args,    // these are the selection arguments for the query
				null,
                null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				players.add(GolfPlayerItem.fromCursor(mCursor));
			}
		}

		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return players;
	}

	/**
	 * Exceptions from the query are logged and null is returned, which the list helpers treat as
	 * no rows.
	 */
	public static Cursor getPlayerItems(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = null;
        try {
            mCursor = db.query("golf_players", projection,
        			selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            Utils.log(TAG, "exception caught: " + e.getMessage());
        }

		return mCursor;
	}

	/**
	 * Throwing variant of getPlayerItems; the caller must close the cursor.
	 */
	public static Cursor getPlayerItemsCursor(Context context, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getReadableDatabase();

		Cursor mCursor = db.query("golf_players", projection,
				selection, selectionArgs, groupBy, having, sortOrder);
		return mCursor;
	}

	/**
	 * Uses the framework CursorLoader directly with no projection, selection or sort order.
	 */
	public static CursorLoader getPlayersLoader(Context context, Uri mCursorUri) {
		return new CursorLoader(context, mCursorUri, null, null,
                null, null);
	}

	public static int insertPlayersFromFeed(Context context, String strJsonSource,
			String strDateDownloaded, GolfPlayersResponse jsonResponse) {
		if (!FeedsProviderContract.shouldUpdateFeed(context, strJsonSource, strDateDownloaded,
				"feed_golf_players")) {
			return 0;
		}

		int totalAdded = 0;
		DatabaseHelper hand = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = hand.getWritableDatabase();
		// Old rows are deleted only when new players exist, so an empty list keeps the previous
		// roster; each successful insert adds one to the returned count.
		if (jsonResponse != null && !jsonResponse.players.isEmpty()) {
			db.delete("golf_players", null, null);
			for (GolfPlayerItem item : jsonResponse.players) {
				if (item != null) {
					if (db.insert("golf_players", null,
							item.getContentValues()) >= 0) {
						totalAdded++;
					}
				}
			}
		}

		FeedHelper.fireSpecificDownloadedIntent(context, "feed_golf_players");
		return totalAdded;
	}
}
