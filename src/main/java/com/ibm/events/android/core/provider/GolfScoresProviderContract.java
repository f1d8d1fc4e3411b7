package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.GolfScoreItem;
import com.ibm.events.android.core.feed.json.GolfScorePlayoffItem;
import com.ibm.events.android.core.http.response.GolfScoresResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Static helpers for the golf_scores and golf_scores_playoff tables in the shared DatabaseHelper
 * database, plus the feed import that replaces both tables.
 */
public class GolfScoresProviderContract extends BaseProviderContract {

	private static final String TAG = GolfScoresProviderContract.class.getSimpleName();
	
	/**
	 * Get a list of {@link GolfScoreItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return An {@link ArrayList} of {@link GolfScoreItem}, empty if error occurs, or nothing found.
	 */
	public static ArrayList<GolfScoreItem> getScoreItems(Context context) {
		
		// The returned list is never null; it stays empty when the query fails and yields a null
		// cursor, or when it finds no rows.
		ArrayList<GolfScoreItem> mItems = new ArrayList<GolfScoreItem>();
		
		Cursor mCursor = getScoreItems(context, null, null, null, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(GolfScoreItem.fromCursor(mCursor));
			}
		}
		
		// The rows have already been copied into items, so the cursor can be closed before
		// returning.
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Get a {@link GolfScoreItem}, if exists, from the spefied player id.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param playerId The id for the {@link GolfScoreItem}.
	 * @return A {@link GolfScoreItem} or null if not found.
	 */
	public static GolfScoreItem getGolfScoreItemFromId(Context context, String playerId) {
		GolfScoreItem mItem = null;
		// This uses the non-catching query, so a query error is thrown to the caller instead of
		// giving null. Only the first row with this id is read.
		Cursor mCursor = getScoreItemsCursor(context, null, "id=?",
				new String[] { String.valueOf(playerId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			if (mCursor.moveToNext()) {
				mItem = GolfScoreItem.fromCursor(mCursor);
			}
		}
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}
	
	/**
	 * Get a list of {@link GolfScorePlayoffItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return An {@link ArrayList} of {@link GolfScorePlayoffItem}, empty if error occurs, or nothing found.
	 */
	public static ArrayList<GolfScorePlayoffItem> getPlayoffItems(Context context) {
		
		ArrayList<GolfScorePlayoffItem> mItems = new ArrayList<GolfScorePlayoffItem>();
		Cursor mCursor = getPlayoffItems(context, null, null, null, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(GolfScorePlayoffItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Loader friendly 'more specific' func w/ regular WHERE func params.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param selection The WHERE portion to compose.
	 * @param selectionArgs WHERE array.
	 * @param orderBy ORDER BY portion to compose.
	 * @return A {@link Cursor} from the {@link DatabaseHelper} database, or null if an error occurs.
	 */
	public static Cursor getScoreItems(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		// Query errors are logged and swallowed, so callers must handle a null cursor. A non-null
		// cursor belongs to the caller, who must close it.
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		
		Cursor mCursor = null;
		try {
			mCursor = mDatabase.query("golf_scores", projection, 
					selection, selectionArgs, groupBy, having, orderBy);
		} catch(Exception sql) {
			Utils.log(TAG, "exception caught: " + sql.getMessage());
		}
		return mCursor;
	}

	/**
	 * Loader friendly 'more specific' func w/ regular WHERE func params.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param selection The WHERE portion to compose.
	 * @param selectionArgs WHERE array.
	 * @param orderBy ORDER BY portion to compose.
	 * @return A {@link Cursor} from the {@link DatabaseHelper} database, or null if an error occurs.
	 */
	public static Cursor getPlayoffItems(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

		Cursor mCursor = null;
		try {
			mCursor = mDatabase.query("golf_scores_playoff", projection, 
					selection, selectionArgs, groupBy, having, orderBy);
		}
		catch(Exception sql) {
			Utils.log(TAG, "exception caught: " + sql.getMessage());
		}

		return mCursor;
	}
	
	/**
	 * Loader func for data.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param mCursorUri The {@link Uri} to be notified about.
	 * @return A {@link CursorLoader} that can query the {@link DatabaseHelper} instance.
	 */
	public static CursorLoader getScoresLoader(Context context, Uri mCursorUri) {

		// With everything else null, projection, selection and sort order come from the provider
		// behind the Uri.
		return new CursorLoader(context, mCursorUri, null, null, null, null);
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
	public static Cursor getScoreItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		
		// Unlike getScoreItems, this does not catch, so query exceptions reach the caller.
		return mDatabase.query("golf_scores", projection,
				selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * Helper to get the {@link GolfScoreItem} for the specified {@link PlayerItem} object.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param contentId The {@link PlayerItem} id to check.
	 * @return The {@link GolfScoreItem} object if one was found, otherwise null.
	 */
	public static GolfScoreItem getScoreItemFromPlayerId(Context context, String contentId) {
		GolfScoreItem mItem = null;
		Cursor mCursor = getScoreItemsCursor(context, null,
				"id=?", new String[] { String.valueOf(contentId) }, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			// Since getCount() is above 0, this always lands on the first row.
			mCursor.moveToNext();
			mItem = GolfScoreItem.fromCursor(mCursor);
		}
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}
		
	/**
	 * Method for inserting row(s) 'golf scores' feed data.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param feedUrl The URL that identifies the feed.
	 * @param feedHash The feed's downloaded hash.
	 * @param golfScores The entire feed response.
	 * @return The number of golf scores and playoff records saved.
	 */
	public static int insertScoresFromFeed(Context context, String feedUrl, String feedHash, GolfScoresResponse golfScores) {
		// The count adds rows from both tables; for example, 70 stored players plus 2 playoff
		// players returns 72.
		int count = 0;

		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_golf_scores")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();

		// Score rows are deleted and replaced only when the feed has at least one player. A null
		// or empty player list keeps the previous rows.
		if(golfScores != null && golfScores.data != null) {
			
			// insert scores info
			if(golfScores.data.players != null && !golfScores.data.players.isEmpty()) {
				// clean existing data
				mDatabase.delete("golf_scores", null, null);
				
				// insert score items
				for(GolfScoreItem golfScoreItem : golfScores.data.players) {

					if(golfScoreItem != null) {
						// cutLine and currentRound are feed-level values, copied onto every player
						// row.
						golfScoreItem.cutLine = golfScores.data.cutLine;
						golfScoreItem.currentRound = golfScores.data.currentRound;
						// insert returns -1 on failure, so only rows that were stored are counted.
						if(mDatabase.insert("golf_scores", null, golfScoreItem.getContentValues()) >= 0) {
							count++;
						}
					}
				}
			}
			
			// insert scores playoff info, always clearing the previous playoff data
			mDatabase.delete("golf_scores_playoff", null, null);
			// The playoff table is already cleared here, so a feed with no playoff leaves it
			// empty, unlike the score table.
			if(golfScores.data.playoff != null && golfScores.data.playoff.players != null && !golfScores.data.playoff.players.isEmpty()) {
				for(GolfScorePlayoffItem playoffItem : golfScores.data.playoff.players) {
					if(playoffItem != null) {
						// Every playoff row gets the same start hole, stored as a decimal string;
						// for example, 18 becomes "18".
						playoffItem.start_hole = Integer.valueOf(golfScores.data.playoff.starthole).toString();
						if(mDatabase.insert("golf_scores_playoff", null, playoffItem.getContentValues()) >= 0) {
							count++;
						}
					}
				}
			}
		}

		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_golf_scores");
		
		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}
	
}
