package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.http.response.VideoResponse;

import java.util.ArrayList;

/**
 * Static helpers for the "video" table, which is replaced wholesale each time a changed video feed
 * arrives.
 */
public class VideoProviderContract extends BaseProviderContract {

	/**
	 * Get VideoItems from the database
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<VideoItem> getVideoItems(Context context) {
		
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

		// get videos
		ArrayList<VideoItem> mItems = new ArrayList<VideoItem>();
		// No selection and no order, so rows come back in whatever order SQLite returns them.
		Cursor mCursor = db.query("video", null, null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(VideoItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Grab a video item by its internal unique ID
	 * 
	 * @param context
	 * @param contentId
	 * @return
	 */
	public static VideoItem getVideoItemFromId(Context context, String contentId) {

		// result item
		VideoItem mItem = null;

		// get feed items
		Cursor mCursor = getVideoItemsCursor(context, null, "id=?", new String[] { String.valueOf(contentId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			// Only the first matching row is read; a fresh cursor starts before row 0, so one
			// moveToNext lands on it.
			mCursor.moveToNext();
			mItem = VideoItem.fromCursor(mCursor);
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItem;
	}

	/**
	 * Grab videos for a particular player
	 * 
	 * @param context
	 * @param playerId
	 * @return
	 */
	public static ArrayList<VideoItem> getVideoItemsForPlayer(Context context, String playerId) {
		
		// The LIKE pattern matches playerId anywhere in the players column, so "12" also matches
		// "112"; a null playerId becomes the pattern "%null%".
		ArrayList<VideoItem> mItems = new ArrayList<VideoItem>();
		
		// get videos
		Cursor mCursor = getVideoItemsCursor(context, null,
				"players like ?",
				new String[] { "%" + playerId + "%" },
				null,
				null,
				"_order COLLATE LOCALIZED ASC");
		
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(VideoItem.fromCursor(mCursor));
			}
		}
		
		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}

	/**
	 * Get a cursor over VideoItems from the database
	 * 
	 * @param context
	 * @return
	 */
	public static Cursor getVideoItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
	
		// get videos
		return db.query("video", columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * Get VideoItems loader
	 * 
	 * @param context
	 * @param mCursorUri
	 * @return
	 */
	public static CursorLoader getVideoItemsLoader(Context context, Uri mCursorUri) {
		// The loader always sorts by epoch, newest first; the Uri alone decides which table is
		// read.
		return new CursorLoader(context, mCursorUri, null, null, null, "epoch COLLATE LOCALIZED DESC");
	}

	/**
	 * Insert video items from VideoResponse (JSON)
	 * 
	 * @param context
	 * @param feedUrl
	 * @param feedHash
	 * @param response
	 * @return
	 */
	public static int insertVideoFromFeed(Context context, String feedUrl, String feedHash, VideoResponse response) {
		
		// get counter
		int nTotal = 0;
		// When the feed is judged unchanged, nothing is written, no notifier fires and 0 is
		// returned.
		boolean bShouldUpdateFeed = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_video");
		if (bShouldUpdateFeed) {
			
			// get database
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

			// check response
			if (response != null && !response.content.isEmpty()) {

				// delete old videos
				db.delete("video", null, null);

				// insert items
				for (VideoItem mItem : response.content) {
					
					// check item
					if (mItem != null) {
						
						// insert returns -1 on failure, so only rows that were stored are counted.
						// Old rows are already deleted and there is no transaction, so a failed
						// row is simply missing.
						long mResult = db.insert("video", null, mItem.getContentValues());
						if (mResult >= 0) {
							nTotal++;
						}
					}
				}
			}

			// fire specific notifier
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_video");
		}

		// Count of inserted rows; 0 when the feed was unchanged or the response had no content, in
		// which case the old rows stay.
		return nTotal;
	}
}
