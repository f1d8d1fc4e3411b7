package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.CardItem;
import com.ibm.events.android.core.http.response.DataResponse;

import java.util.ArrayList;

/**
 * Keeps upset cards in their own "cards_upset" table, separate from "cards".
 */
public class DataProviderContract extends BaseProviderContract {

	/**
	 * Returns all stored upset cards.
	 */
	public static ArrayList<CardItem> getCardUpsetItems(Context context) {
		ArrayList<CardItem> mItems = new ArrayList<CardItem>();
		
		Cursor mCursor = getCardUpsetItemsCursor(context, null, null, null, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				CardItem mItem = CardItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		if(mCursor != null) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Queries the upset cards table directly.
	 */
	public static Cursor getCardUpsetItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		SQLiteDatabase db;
		db = DatabaseHelper.getInstance(context).getReadableDatabase();
		return db.query("cards_upset", columns, selection, selectionArgs, groupBy, having, sortOrder);
	}
	
	/**
	 * Creates a loader for the given uri sorted by epoch, newest first.
	 */
	public static CursorLoader getUpsetCardItemsLoader(Context context, Uri mCursorUri) {
		return new CursorLoader(context, mCursorUri, null, null, null,  "epoch COLLATE LOCALIZED DESC");
	}
	
	/**
	 * Stores the upset alerts of the data feed in the sqlite database and
	 * returns the number of items inserted, 0 if nothing was inserted or there were no changes.
	 */
	public static int insertDataFromFeed(Context context, String feedUrl, String lastHash, DataResponse dataResponse) {
		
		int count = 0;
		
		// Nothing is deleted or inserted, and no intent is fired, unless shouldUpdateFeed returns
		// true.
		if(FeedsProviderContract.shouldUpdateFeed(context, feedUrl, lastHash, "feed_data")) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			
			// Unlike the other feeds, the table is cleared whenever any response arrives. A
			// response with no upset alerts therefore leaves the table empty.
			if(dataResponse != null) {
				// replace the previous upset cards
				db.delete("cards_upset", null, null);
				
				// check to make sure we actually have upsets to add
				if(dataResponse.upsetAlerts != null && !dataResponse.upsetAlerts.isEmpty()) {
					for(CardItem item : dataResponse.upsetAlerts) {
						if(item != null) {
							// mark each item as an upset card
							item.cardType = "upset";
							// insert returns -1 on failure, so only rows actually stored are
							// counted.
							if(db.insert("cards_upset", null, item.getContentValues()) >= 0) {
								count++;
							}
						}
					}
				}
			}
			
			// tell the rest of the application that this feed has been updated...
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_data");
		}
        
        return count;
	}
}
