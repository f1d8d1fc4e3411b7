/*
 * Stores social posts from one feed in two tables, "social_instagram" and "social_twitter", but
 * reads back only the Instagram table. insertSocialItemsFromFeed runs when FeedsProviderContract
 * reports a changed "feed_social_item" feed. It handles each network's list on its own, so one
 * table can be replaced while the other keeps its old rows. The read helpers open the readable
 * database through DatabaseHelper and turn rows into SocialInstagramItem objects.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.SocialInstagramItem;
import com.ibm.events.android.core.feed.json.SocialTwitterItem;
import com.ibm.events.android.core.http.response.SocialItemsResponse;

import java.util.ArrayList;

public class SocialItemProviderContract {
	
	private static final String TAG = SocialItemProviderContract.class.getSimpleName () ;
	
	
	
	/**
	 * The returned count adds both networks: three Instagram and two Twitter posts, all inserted,
	 * give 5.
	 */
	public static int insertSocialItemsFromFeed(Context context, String feedURL, String feedHash, SocialItemsResponse response) {

		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedURL, feedHash, "feed_social_item");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response != null){

				// Instagram rows are cleared only when a non-empty Instagram list arrives,
				// whatever the Twitter list holds.
				if(response.instagram != null && !response.instagram.isEmpty()){

					db.delete("social_instagram", null, null);
					
					for (SocialInstagramItem igramItem : response.instagram) {
						// The null check short-circuits, so a null entry is skipped before insert,
						// and a failed insert returning -1 is not counted.
						if (igramItem != null 
								&& db.insert("social_instagram", null,
								igramItem.getContentValues()) >= 0) {
							count++;
						}
					}

				}
				
				if(response.twitter != null && !response.twitter.isEmpty()){

					db.delete("social_twitter", null, null);
					
					for (SocialTwitterItem tweetItem : response.twitter) {
						if (tweetItem != null
								&& db.insert("social_twitter", null,
								tweetItem.getContentValues()) >= 0) {
							count++;
						}
					}
				}
			}

			// The intent fires whenever the feed was judged changed, even when the response was
			// null and nothing was written.
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_social_item");
		}

			return count;
		}

	/**
	 * The loader queries the content resolver at the given Uri with no projection, selection or
	 * sort order.
	 */
	public static CursorLoader getSocialFeedItem(Context ctx, Uri cursorUri){
		
		CursorLoader cursorLoader = new CursorLoader(ctx, cursorUri, null, null, null, null);
		
		return cursorLoader;
	}
	
	/**
	 * Reads only the Instagram table; an empty table gives an empty list, and the cursor is closed
	 * before returning.
	 */
	public static ArrayList<SocialInstagramItem> getSocialItems(Context context) {
		ArrayList<SocialInstagramItem> mItems = new ArrayList<SocialInstagramItem>();

		Cursor mCursor = getSocialItemsCursor(context, null, null, null, null,
				null, null);

		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(SocialInstagramItem.fromCursor(mCursor));
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Null arguments select every Instagram column with no filter or order; the caller must close
	 * the cursor.
	 */
	public static Cursor getSocialItemsCursor(Context context, String[] selectColumns,
			String selectSql, String[] selectArgs, String selectGrouping,
			String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("social_instagram", selectColumns, selectSql, selectArgs, selectGrouping,
				selectHaving, orderBy);
	}
}
