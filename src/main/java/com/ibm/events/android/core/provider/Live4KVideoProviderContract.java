package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.Live4KVideoItem;
import com.ibm.events.android.core.http.response.Live4KVideosResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Static helpers for the live_4k_video table, plus the feed import that replaces it.
 */
public class Live4KVideoProviderContract extends BaseProviderContract {

	private static final String TAG = Live4KVideoProviderContract.class.getSimpleName();
	
	/**
	 * Get a list of {@link Live4KVideoItem}.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return The List of {@link Live4KVideoItem}, or empty if none found, or an error occurred.
	 */
	public static ArrayList<Live4KVideoItem> getLive4KVideoItems(Context context) {
		
		// The returned list is never null; it is empty when the cursor is null or has no rows.
		ArrayList<Live4KVideoItem> mItems = new ArrayList<Live4KVideoItem>();
		
		Cursor mCursor = getLive4KVideoItemsCursor(context, null, null, null, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(Live4KVideoItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Get a {@link Live4KVideoItem}, if exists, from the spefied content id.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param contentId The id for the {@link Live4KVideoItem}.
	 * @return A {@link Live4KVideoItem} or null if not found, or an error occurs.
	 */
	public static Live4KVideoItem getLive4KVideoItemFromId(Context context, String contentId) {
		Live4KVideoItem mItem = null;
		// Query errors are logged inside the cursor helper and give null here. Only the first row
		// with this id is read.
		Cursor mCursor = getLive4KVideoItemsCursor(context, null, "id=?",
				new String[] { String.valueOf(contentId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			// Since getCount() is above 0, this always lands on the first row.
			mCursor.moveToNext();
			mItem = Live4KVideoItem.fromCursor(mCursor);
		}
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}
	
	/**
	 * Compose and retrieve Object based on cursor data.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param projection The SELECT portion to compose.
	 * @param selection The WHERE portion to compose.
	 * @param selectionArgs WHERE array.
	 * @param orderBy ORDER BY portion to compose.
	 * @return A {@link Cursor} from the {@link DatabaseHelper} database, or null if an error occurs.
	 */
	public static Cursor getLive4KVideoItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		// deliver the content
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor mCursor = null;
		try {
			// Query errors are logged and swallowed, so callers must handle a null cursor. A
			// non-null cursor belongs to the caller, who must close it.
			mCursor = mDatabase.query("live_4k_video", projection, 
					selection, selectionArgs, groupBy, having, orderBy);
		}
		catch(Exception sql) {
			Utils.log(TAG, "exception caught: " + sql.getMessage());
		}
		return mCursor;
	}

	/**
	 * Loader func for data.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param mCursorUri The {@link Uri} to be notified about.
	 * @return A {@link CursorLoader} that can query the {@link DatabaseHelper} instance.
	 */
	public static CursorLoader getLiveVideoItemsLoader(Context context, Uri mCursorUri) {

		// With everything else null, projection, selection and sort order come from the provider
		// behind the Uri.
		return new CursorLoader(context, mCursorUri, null, null, null, null);
	}	
	
	/**
	 * Method for inserting row(s) from a parsed feed.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param feedUrl The URL that identifies the feed.
	 * @param feedHash The feed's downloaded hash.
	 * @param result The feed to load into the database.
	 * @return The number of rows actually inserted.
	 */
	public static int insertLive4KVideosFromFeed(Context context, String feedUrl, String feedHash, Live4KVideosResponse result) {
		int count = 0;

		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_4k_live_channels")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();

		// if store, clean out the existing data
		if(result != null && !result.content.isEmpty()) {
			
			// Existing rows are deleted only when the feed has at least one item, so an empty feed
			// keeps the previous rows.
			mDatabase.delete("live_4k_video", null, null);
			
			// update the feed items
			for(Live4KVideoItem videoItem : result.content) {
				// sanity check
				if(videoItem != null) {
					// check for success
					if(mDatabase.insert("live_4k_video", null, videoItem.getContentValues()) >= 0) {
						// insert returns -1 on failure, so only rows that were stored are counted.
						count++;
					}
				}
			}
		}

		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_4k_live_channels");
		
		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}

}
