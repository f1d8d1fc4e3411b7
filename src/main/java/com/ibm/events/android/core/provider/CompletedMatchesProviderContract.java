/*
 * Reads and writes the completed_matches table, where each row decodes through
 * EventDayItem.fromCursor into a day holding a list of MatchItem objects. All reads go through
 * getCompletedMatchItemsCursor. The lookups fetch every row ordered by _order and filter the
 * nested matches in Java by id, player, event sort order or country, not in SQL.
 * insertCompletedMatchesFromFeed replaces the table's rows once
 * FeedsProviderContract.shouldUpdateFeed approves the feed, then fires the feed_cmatch downloaded
 * intent.
 */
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
import com.ibm.events.android.core.http.response.CompletedMatchesResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class CompletedMatchesProviderContract extends BaseProviderContract {

	/**
	 * Log tag for the exceptions caught and logged during queries and inserts.
	 */
	private static final String TAG = CompletedMatchesProviderContract.class.getSimpleName();
	
	/**
	 * Returns all stored event days of completed matches.
	 */
	public static ArrayList<EventDayItem> getCompletedMatchItems(Context context) {
		ArrayList<EventDayItem> mItems = new ArrayList<EventDayItem>();
		
		// No sort order is given, so the days come back in whatever order SQLite returns them,
		// unlike the lookups below, which sort by _order.
		Cursor mCursor = getCompletedMatchItemsCursor(context, null, null, null, null, null, null);

		// A null cursor from a failed query, or an empty table, leaves the list empty, so callers
		// get an empty list rather than null.
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				EventDayItem mItem = EventDayItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the last completed match whose id matches, or null.
	 */
	public static MatchItem getCompletedMatchFromId(Context context, String matchId) {
		MatchItem mItem = null;
		
		// Matches are checked on the decoded MatchItem objects rather than by a SQL selection, so
		// every day row is read and decoded.
		Cursor mCursor = getCompletedMatchItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				EventDayItem mDayItem = EventDayItem.fromCursor(mCursor);
				if(mDayItem != null && mDayItem.matchItems != null) {
					for(MatchItem item : mDayItem.matchItems) {
						// The loop never breaks, so a later match overwrites an earlier one. With
						// duplicate ids, the last one in _order order wins. The comparison ignores
						// case, so "ms101" matches "MS101".
						if(item.id.equalsIgnoreCase(matchId)) {
							mItem = item;							
						}
					}
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItem;
	}
	
	/**
	 * Returns the completed matches in which the given player took part.
	 */
	public static ArrayList<MatchItem> getCompletedMatchItemsForPlayer(Context context, String playerId) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();
		
		Cursor mCursor = getCompletedMatchItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				EventDayItem mDayItem = EventDayItem.fromCursor(mCursor);
				if(mDayItem != null && mDayItem.matchItems != null) {
					for(MatchItem item : mDayItem.matchItems) {
						// A match is kept if any of the four player slots on the two teams equals
						// playerId, ignoring case. It is added once even if the id fills two
						// slots.
						if( item.teamOneScore.playerOneId.equalsIgnoreCase(playerId) || item.teamOneScore.playerTwoId.equalsIgnoreCase(playerId) ||
								item.teamTwoScore.playerOneId.equalsIgnoreCase(playerId) || item.teamTwoScore.playerTwoId.equalsIgnoreCase(playerId)) {
							mItems.add(item);							
						}
					}
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the completed matches of the given event.
	 */
	public static ArrayList<MatchItem> getCompletedMatchItemsForEvent(Context context, String eventCode) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();
		
		Cursor mCursor = getCompletedMatchItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				EventDayItem mDayItem = EventDayItem.fromCursor(mCursor);
				if(mDayItem != null && mDayItem.matchItems != null) {
					for(MatchItem item : mDayItem.matchItems) {
						// Filters on eventSortOrder, so eventCode must be given in the same form
						// as that stored field.
						if(item.eventSortOrder.equalsIgnoreCase(eventCode)) {
							mItems.add(item);							
						}
					}
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the completed matches with a player from the given country.
	 */
	public static ArrayList<MatchItem> getCompletedMatchItemsForCountry(Context context, String countryCode) {
		ArrayList<MatchItem> mItems = new ArrayList<MatchItem>();
		
		Cursor mCursor = getCompletedMatchItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				EventDayItem mDayItem = EventDayItem.fromCursor(mCursor);
				if(mDayItem != null && mDayItem.matchItems != null) {
					for(MatchItem item : mDayItem.matchItems) {
						// Same shape as the player filter but on the four country fields. A match
						// with two players from countryCode is still added once.
						if( item.teamOneScore.playerOneCountry.equalsIgnoreCase(countryCode) || item.teamOneScore.playerTwoCountry.equalsIgnoreCase(countryCode) ||
								item.teamTwoScore.playerOneCountry.equalsIgnoreCase(countryCode) || item.teamTwoScore.playerTwoCountry.equalsIgnoreCase(countryCode)) {
							mItems.add(item);							
						}
					}
				}
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Queries the completed matches table directly; returns null if the query fails.
	 */
	public static Cursor getCompletedMatchItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		SQLiteDatabase db;
		db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor mCursor = null;
		// Any exception from the query is logged and swallowed, leaving mCursor null. Each method
		// above checks for null before reading.
		try {
			mCursor = db.query("completed_matches", columns, selection, selectionArgs, groupBy, having, sortOrder);
		}
		catch(Exception sql) {
			Utils.log(TAG, "exception caught: "+sql.getMessage());
		}
		return mCursor;
	}
	
	/**
	 * Creates a loader for the given uri sorted by _order.
	 */
	public static CursorLoader getCompletedMatchItemsLoader(Context context, Uri mCursorUri) {
		// Only the sort is set. The projection and selection are null, so the loader returns every
		// column of every row at the uri.
		return new CursorLoader(context, mCursorUri, null, null, null,  "_order COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Stores the results of the completed matches feed in the sqlite database and
	 * returns the number of items inserted, 0 if nothing was inserted or there were no changes.
	 */
	public static int insertCompletedMatchesFromFeed(Context context, String feedUrl, String lastHash, CompletedMatchesResponse completedMatchesResponse) {
		
		int count = 0;
		
		// When shouldUpdateFeed returns false, nothing is deleted, inserted or broadcast, and 0 is
		// returned.
		if(FeedsProviderContract.shouldUpdateFeed(context, feedUrl, lastHash, "feed_cmatch")) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			
			// A null or empty response keeps the stored matches. Only a non-empty day list clears
			// the table before inserting.
			if(completedMatchesResponse != null && completedMatchesResponse.eventDayItems != null && !completedMatchesResponse.eventDayItems.isEmpty()) {
				// replace the previous completed matches
				db.delete("completed_matches", null, null);
				
				for(EventDayItem item : completedMatchesResponse.eventDayItems) {
					if(item != null) {
						try {
							// insertOrThrow makes a failing row throw. The catch logs it and moves
							// on, so one bad day neither stops the loop nor counts. Example: 3
							// days with 1 rejected returns 2.
							if(db.insertOrThrow("completed_matches", null, item.getContentValues()) >= 0) {
								count++;
							}
						}
						catch(Exception sql) {
							Utils.log(TAG, "exception caught: "+sql.getMessage());
						}
					}
				}
			}
			
			// tell the rest of the application that this feed has been updated...
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_cmatch");
		}
        
        // The count covers only rows inserted in this call. The intent above fires even when the
        // response was empty and count is 0.
        return count;
	}
}
