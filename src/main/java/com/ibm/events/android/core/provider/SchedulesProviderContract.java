package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.EventDayItem;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.response.SchedulesResponse;

import java.util.ArrayList;

/**
 * Static helpers for the schedules table, where each row is one EventDayItem, plus the feed import
 * that replaces it.
 */
public class SchedulesProviderContract extends BaseProviderContract {

	/**
	 * Get a list of {@link EventDayItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return An {@link ArrayList} of {@link EventDayItem}, empty if none found.
	 */
	public static ArrayList<EventDayItem> getScheduleItems(Context context) {
		
		ArrayList<EventDayItem> mItems = new ArrayList<EventDayItem>();
		
		Cursor mCursor = getScheduleItemsCursor(context, null, null, null, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(EventDayItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Get the latest available {@link EventDayItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return An {@link EventDayItem}, with data if found, otherwise empty.
	 */
	public static EventDayItem getLatestScheduleItem(Context context) {
		
		// The result is never null; when there are no rows, a new empty EventDayItem is returned.
		EventDayItem mItem = new EventDayItem();
		
		// Rows are sorted by epoch descending, so the first row is the one kept.
		Cursor mCursor = getScheduleItemsCursor(context, null, null, null, null, null, 
				"epoch COLLATE LOCALIZED DESC");
		if(mCursor != null && mCursor.getCount() > 0) {
			if(mCursor.moveToNext()) {
				mItem = EventDayItem.fromCursor(mCursor);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItem;
	}

	/**
	 * Get an {@link EventDayItem} with matches; of the rows read in descending
	 * epoch order, the first one that has matches is kept.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return An {@link EventDayItem}, with data if found, otherwise null.
	 */
	public static EventDayItem getLatestScheduleItemWithMatches(Context context) {
		
		EventDayItem mDayItem = null;

		// The SQL filter only excludes NULL matches columns; the parsed matchItems is checked
		// again below.
		Cursor mCursor = getScheduleItemsCursor(context, null, "matches IS NOT NULL",
				null, null, null, "epoch COLLATE LOCALIZED DESC");
		if(mCursor != null && mCursor.getCount() > 0) {
			// The loop stops at the first qualifying row, the latest one in descending epoch
			// order.
			while(mDayItem == null && mCursor.moveToNext()) {
				EventDayItem mItem = EventDayItem.fromCursor(mCursor);
				if(mItem != null && mItem.matchItems != null) {
					mDayItem = mItem;
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mDayItem;
	}
	
	/**
	 * Get a list of {@link MatchItem} for the specified player, from the latest day with matches.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param playerId The {@link PlayerItem} id filter.
	 * @return An {@link ArrayList} of {@link MatchItem}, empty if none found.
	 */
	public static ArrayList<MatchItem> getScheduledMatchesForPlayer(Context context, String playerId) {
		ArrayList<MatchItem> mMatches = new ArrayList<MatchItem>();

		Cursor mCursor = getScheduleItemsCursor(context, null, "matches IS NOT NULL",
				null, null, null, "epoch COLLATE LOCALIZED DESC");
		// Only the first row, with the highest epoch, is examined, unlike
		// getLatestScheduleItemWithMatches, which skips rows without parsed matches.
		if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToNext()) {
			EventDayItem mItem = EventDayItem.fromCursor(mCursor);
			if(mItem != null && mItem.matchItems != null) {
				for(MatchItem mMatch : mItem.matchItems) {
					// A match is kept if the player fills either slot on either team, compared
					// ignoring case. All four stored ids must be non-null.
					if(mMatch.teamOneScore.playerOneId.equalsIgnoreCase(playerId) || 
							mMatch.teamOneScore.playerTwoId.equalsIgnoreCase(playerId) || 
							mMatch.teamTwoScore.playerOneId.equalsIgnoreCase(playerId) || 
							mMatch.teamTwoScore.playerTwoId.equalsIgnoreCase(playerId)) {
						mMatches.add(mMatch);
					}
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mMatches;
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
	public static Cursor getScheduleItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// deliver the content
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		
		// Query exceptions are not caught here and reach the caller. The caller owns and must
		// close the cursor.
		return mDatabase.query("schedules", projection,
				selection, selectionArgs, groupBy, having, orderBy);
	}

    /**
     * {@link Fragment} loader func.
     * 
     * @param context The Calling {@link Activity}'s {@link Context}.
     * @param mCursorUri The {@link Uri} to be notified about.
     * @return A {@link CursorLoader} that can query the {@link DatabaseHelper} instance.
     */
	public static CursorLoader getScheduleItemsLoader(Context context, Uri mCursorUri) {

		// The loader sorts by _order ascending with localized collation, not by epoch.
		return new CursorLoader(context, mCursorUri, null, null, null, "_order COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Method for inserting row(s) from a parsed feed.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param feedUrl The URL that identifies the feed.
	 * @param feedHash The feed's downloaded hash.
	 * @param result The feed to load into the database.
	 * @return The number of rows actually inserted.
	 */
	public static int insertSchedulesFromFeed(Context context, String feedUrl, String feedHash, SchedulesResponse result) {
		int count = 0;
		
		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_schedule")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
		
		// if store, clean out the existing data
		if(result != null && !result.days.isEmpty()) {

			// Existing rows are deleted only when the feed has at least one day, so an empty list
			// keeps the previous rows.
			mDatabase.delete("schedules", null, null);
			
			// update the feed items
			for(EventDayItem eventDayItem : result.days) {
				// sanity check
				if(eventDayItem != null) {
					// check for success
					if(mDatabase.insert("schedules", null, eventDayItem.getContentValues()) >= 0) {
						// insert returns -1 on failure, so only rows that were stored are counted.
						count++;
					}
				}
			}
		}
		
		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_schedule");
		
		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}

}
