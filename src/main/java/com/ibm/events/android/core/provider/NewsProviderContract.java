package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.http.response.NewsResponse;

import java.util.ArrayList;

/**
 * Static helpers for the news table, plus the feed import that replaces it.
 */
public class NewsProviderContract extends BaseProviderContract {
	
	/**
	 * Get a list of {@link NewsItem}.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return The {@link ArrayList} of {@link NewsItem}, empty if none found.
	 */
	public static ArrayList<NewsItem> getNewsItems(Context context) {
		
		// The returned list is never null; it is empty when there are no rows.
		ArrayList<NewsItem> mItems = new ArrayList<NewsItem>();
		
		Cursor mCursor = getNewsItemsCursor(context, null, null, null, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(NewsItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Get a {@link NewsItem}, if exists, from the spefied content id.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param contentId The id for the {@link NewsItem}.
	 * @return A {@link NewsItem} or null if not found.
	 */
	public static NewsItem getNewsItemFromId(Context context, String contentId) {
		NewsItem mItem = null;
		// getNewsItemsCursor does not catch, so a query error is thrown to the caller. Only the
		// first row with this id is read.
		Cursor mCursor = getNewsItemsCursor(context, null, "id=?",
				new String[] { String.valueOf(contentId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToNext();
			mItem = NewsItem.fromCursor(mCursor);
		}
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}	

	/**
	 * Get a list of {@link NewsItem} that mention the specified player.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param playerId The player id to look for.
	 * @return The {@link ArrayList} of {@link NewsItem}, empty if none found.
	 */
	public static ArrayList<NewsItem> getNewsItemsForPlayer(Context context, String playerId) {
		
		ArrayList<NewsItem> mItems = new ArrayList<NewsItem>();
		
		// build the selection comparison
		StringBuilder mSelection = new StringBuilder();
		// This is a substring match on the players column, so no exact list lookup is done.
		mSelection.append("players").append(" like ?");
		
		// build the selection args
		StringBuilder mArg = new StringBuilder();
		// For example, "123" becomes "%123%", which also matches "41234". A % or _ inside playerId
		// acts as a wildcard.
		mArg.append("%").append(playerId).append("%");
		
		// query the database
		Cursor mCursor = getNewsItemsCursor(context, null, mSelection.toString(), new String[] { 
				mArg.toString() }, null, null, "_order COLLATE LOCALIZED ASC");
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(NewsItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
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
	public static Cursor getNewsItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		
		// Query exceptions are not caught here and reach the caller. The caller owns and must
		// close the cursor.
		return mDatabase.query("news", projection,
				selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * {@link Fragment} loader func.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param mCursorUri The {@link Uri} to be notified about.
	 * @return A {@link CursorLoader} that can query the {@link DatabaseHelper} instance.
	 */
	public static CursorLoader getNewsItemsLoader(Context context, Uri mCursorUri) {

		// The loader sorts by _order ascending with localized collation, the same order used by
		// getNewsItemsForPlayer.
		return new CursorLoader(context, mCursorUri, null, null, null, "_order COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Method for inserting row(s) from a parsed feed.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param feedUrl The URL that identifies the feed.
	 * @param feedHash The feed's downloaded hash.
	 * @param mNews The feed to load into the database.
	 * @return The number of rows actually inserted.
	 */
	public static int insertNewsFromFeed(Context context, String feedUrl, String feedHash, NewsResponse mNews) {
		int count = 0;

		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_news")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
		
		// if store, clean out the existing data
		if(mNews != null && mNews.content != null && !mNews.content.isEmpty()) {

			// Existing rows are deleted only when the feed has at least one item, so a null or
			// empty list keeps the previous rows.
			mDatabase.delete("news", null, null);
			
			// update the feed items
			for(NewsItem newsItem : mNews.content) {
				// sanity check
				if(newsItem != null) {
					// check for success
					if(mDatabase.insert("news", null, newsItem.getContentValues()) >= 0) {
						// insert returns -1 on failure, so only rows that were stored are counted.
						count++;
					}
				}
			}
		}

		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_news");

		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}

}
