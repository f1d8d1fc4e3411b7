package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.LiveVideoItem;
import com.ibm.events.android.core.http.response.LiveVideosResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Static helpers for the live_video table, plus the feed import that replaces it.
 */
public class LiveVideoProviderContract extends BaseProviderContract {

	private static final String TAG = LiveVideoProviderContract.class.getSimpleName();
	
	/**
	 * Get a list of {@link LiveVideoItem}.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @return The List of {@link LiveVideoItem}, or empty if none found, or an error occurred.
	 */
	public static ArrayList<LiveVideoItem> getLiveVideoItems(Context context) {
		
		// The returned list is never null; it is empty when the cursor is null or has no rows.
		ArrayList<LiveVideoItem> mItems = new ArrayList<LiveVideoItem>();
		
		Cursor mCursor = getLiveVideoItemsCursor(context, null, null, null, null, null, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				mItems.add(LiveVideoItem.fromCursor(mCursor));
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Get a {@link LiveVideoItem}, if exists, from the spefied content id.
	 * 
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param contentId The id for the {@link LiveVideoItem}.
	 * @return A {@link LiveVideoItem} or null if not found, or an error occurs.
	 */
	public static LiveVideoItem getLiveVideoItemFromId(Context context, String contentId) {
		LiveVideoItem mItem = null;
		// Query errors are logged inside the cursor helper and give null here. Only the first row
		// with this id is read.
		Cursor mCursor = getLiveVideoItemsCursor(context, null, "id=?",
				new String[] { String.valueOf(contentId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			if (mCursor.moveToNext()) {
				mItem = LiveVideoItem.fromCursor(mCursor);
			}
		}
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return mItem;
	}

	/**
	 * Get a {@link LiveVideoItem}, if exists, from the spefied content code.
	 * @param context The Calling {@link Activity}'s {@link Context}.
	 * @param code The code for the {@link LiveVideoItem}.
	 * @return A {@link LiveVideoItem} or null if not found, or an error occurs.
	 */
	public static LiveVideoItem getLiveVideoItemFromCode(Context context, String code) {
		LiveVideoItem mItem = null;
		// Looks up by the code column instead of id. If several rows share a code, only the first
		// is returned.
		Cursor mCursor = getLiveVideoItemsCursor(context, null, "code=?",
				new String[] { String.valueOf(code) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			if (mCursor.moveToNext()) {
				mItem = LiveVideoItem.fromCursor(mCursor);
			}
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
	public static Cursor getLiveVideoItemsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		// deliver the content
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor mCursor = null;
		try {
			// Query errors are logged and swallowed, so callers must handle a null cursor. A
			// non-null cursor belongs to the caller, who must close it.
			mCursor = mDatabase.query("live_video", projection, 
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
	public static int insertLiveVideosFromFeed(Context context, String feedUrl, String feedHash, LiveVideosResponse result) {
		int count = 0;

		// check the feed content needs to be stored
		if(!FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_live_channels")) {
			// When the hash check says no update is needed, this returns 0 and does not fire the
			// downloaded intent.
			return count;
		}
		
		SQLiteDatabase mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();

		// if store, clean out the existing data
		if(result != null && !result.content.isEmpty()) {
			
			// Existing rows are deleted only when the feed has at least one item, so an empty feed
			// keeps the previous rows.
			mDatabase.delete("live_video", null, null);
			
			// update the feed items
			for(LiveVideoItem mLiveVideoItem : result.content) {
				// sanity check
				if(mLiveVideoItem != null) {
					// The feed-level metaData is copied onto every item, so each stored row
					// carries it.
					mLiveVideoItem.metaData = result.metaData;
					// check for success
					if(mDatabase.insert("live_video", null, mLiveVideoItem.getContentValues()) >= 0) {
						// insert returns -1 on failure, so only rows that were stored are counted.
						count++;
					}
				}
			}
		}

		// report that feed has been downloaded
		FeedHelper.fireSpecificDownloadedIntent(context, "feed_live_channels");
		
		// The downloaded intent has fired whenever the hash check passed, even if no rows were
		// stored.
		return count;
	}

}
