/*
 * Reads and replaces social link rows in the "social" table. Reads open the readable database
 * through DatabaseHelper, and the one-argument cursor method is shorthand for an unfiltered query
 * of every column. getSocialLinkItems converts each row to a SocialLinkItem and closes the cursor.
 * insertSocialLinksFromFeed replaces the table when FeedsProviderContract reports a changed
 * "feed_social" feed, then broadcasts that feed's downloaded intent.
 */
package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.SocialLinkItem;
import com.ibm.events.android.core.http.response.SocialLinksResponse;

import java.util.ArrayList;

public class SocialLinkProviderContract extends BaseProviderContract {

	/**
	 * Returns rows in table order; an empty table gives an empty list.
	 */
	public static ArrayList<SocialLinkItem> getSocialLinkItems(
			Context context) {
		ArrayList<SocialLinkItem> mItems = new ArrayList<SocialLinkItem>();

		Cursor mCursor = getSocialLinkItemsCursor(context);

		if (mCursor != null & mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {
				mItems.add(SocialLinkItem.fromCursor(mCursor));
			}
		}
		
		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}

		return mItems;
	}
	
	/**
	 * Same as the seven-argument overload with every option null: all columns, all rows, default
	 * order.
	 */
	public static Cursor getSocialLinkItemsCursor(Context context) {
				
		return getSocialLinkItemsCursor(context, null, null, null, null,
				null, null);
	}

	/**
	 * Arguments go straight to SQLiteDatabase.query; the caller owns the returned cursor and must
	 * close it.
	 */
	public static Cursor getSocialLinkItemsCursor(Context context,
			String[] selectColumns, String selectSql, String[] selectArgs,
			String selectGrouping, String selectHaving, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		return db.query("social", selectColumns, selectSql, selectArgs,
				selectGrouping, selectHaving, orderBy);
	}

	/**
	 * The loader queries the content resolver at the given Uri with no projection, selection or
	 * sort order.
	 */
	public static CursorLoader getSocialLinkItemsLoader(Context context,
			Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, null);

		return cursorLoader;
	}

	public static int insertSocialLinksFromFeed(Context context, String feedUrl,
			String feedMd5, SocialLinksResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_social");

		if (shouldUpdate) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			if(response!=null){
				// A null or empty link list leaves the previous rows untouched; otherwise the
				// table is emptied first.
				if(response.links!=null && !response.links.isEmpty()){

					db.delete("social", null, null);

					for (SocialLinkItem item : response.links) {
						if(item!=null){

							// Null entries are skipped and inserts returning -1 are not counted.
							if (db.insert("social", null, item.getContentValues()) >= 0) {
								count++;
							}
						}
					}
				}
			}			

			FeedHelper.fireSpecificDownloadedIntent(context, "feed_social");

		}

		return count;
	}
}
