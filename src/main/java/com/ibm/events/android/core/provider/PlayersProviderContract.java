package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.PlayerItem;
import com.ibm.events.android.core.http.response.PlayersResponse;

import java.util.ArrayList;

/**
 * Static helpers for the players table, plus the feed import that replaces it.
 */
public class PlayersProviderContract extends BaseProviderContract {
	
	/**
	 * Get a list of {@link PlayerItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return The {@link ArrayList} of {@link PlayerItem}, empty if none found.
	 */
	public static ArrayList<PlayerItem> getPlayerItems(Context context) {
		
		// The returned list is never null; it is empty when there are no rows.
		ArrayList<PlayerItem> mItems = new ArrayList<PlayerItem>();
		
		Cursor mCursor = getPlayerItemsCursor(context, null, null, null, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(PlayerItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Get a {@link PlayerItem}, if exists, from the spefied player id.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param playerId The id for the {@link PlayerItem}.
	 * @return A {@link PlayerItem} or null if not found.
	 */
	public static PlayerItem getPlayerItemFromId(Context context, String playerId) {
		PlayerItem mItem = null;
		// getPlayerItemsCursor does not catch, so a query error is thrown to the caller. Only the
		// first row with this id is read.
		Cursor mCursor = getPlayerItemsCursor(context, null, "id=?",
				new String[] { String.valueOf(playerId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			mItem = PlayerItem.fromCursor(mCursor);
		}
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}

	/**
	 * Compose and retrieve Object based on cursor data.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param projection The SELECT portion to compose.
	 * @param selection The WHERE portion to compose.
	 * @param selectionArgs WHERE array.
	 * @param orderBy ORDER BY portion to compose.
	 * @return A {@link Cursor} from the {@link DatabaseHelper} database.
	 */
	public static Cursor getPlayerItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		
		// Query exceptions are not caught here and reach the caller. The caller owns and must
		// close the cursor.
		return mDatabase.query("players", projection,
				selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * {@link Fragment} loader func.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param mCursorUri The {@link Uri} to be notified about.
	 * @return A {@link CursorLoader} that can query the {@link DatabaseHelper} instance.
	 */
	public static CursorLoader getPlayersLoader(Context context, Uri mCursorUri) {

		// The loader sorts by last name, and breaks ties by first name, both with localized
		// collation.
		return new CursorLoader(context, mCursorUri, null, null, null, 
				"last_name COLLATE LOCALIZED ASC, first_name COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Method for inserting row(s) from a parsed players feed.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param feedUrl The URL that identifies the feed.
	 * @param feedHash The feed's downloaded hash.
	 * @param mPlayers The feed to load into the database.
	 * @return The number of rows actually inserted.
	 */
	public static int insertPlayersFromFeed(Context context, String feedUrl, String feedHash, PlayersResponse mPlayers) {
		int count = 0;
		
		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_players")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
		
		// if store, clean out the existing data
		if(mPlayers != null && !mPlayers.playerItems.isEmpty()) {

			// Existing rows are deleted only when the feed has at least one player, so an empty
			// list keeps the previous rows.
			mDatabase.delete("players", null, null);
			
			// update the feed items
			for(PlayerItem playerItem : mPlayers.playerItems) {
				// sanity check
				if(playerItem != null) {
					// check for success
					if(mDatabase.insert("players", null, playerItem.getContentValues()) >= 0) {
						// insert returns -1 on failure, so only rows that were stored are counted.
						count++;
					}
				}
			}
		}
		
		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_players");
		
		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}

}
