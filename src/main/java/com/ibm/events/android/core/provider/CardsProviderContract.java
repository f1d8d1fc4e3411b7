package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.CardItem;
import com.ibm.events.android.core.http.response.CardsResponse;

import java.util.ArrayList;

/**
 * Reads the "cards" table and replaces its contents from the cards feed.
 */
public class CardsProviderContract extends BaseProviderContract {

	/**
	 * Returns all stored cards.
	 */
	public static ArrayList<CardItem> getCardItems(Context context) {
		ArrayList<CardItem> mItems = new ArrayList<CardItem>();
		
		// No sort order is given, so rows come back in whatever order SQLite returns them.
		Cursor mCursor = getCardItemsCursor(context, null, null, null, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				CardItem mItem = CardItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the stored cards except those of type 1, 3 and 4.
	 */
	public static ArrayList<CardItem> getNonContentCardItems(Context context) {
		ArrayList<CardItem> mItems = new ArrayList<CardItem>();
		
		// The values are compared as text. A row whose cardType is NULL is also left out, because
		// NULL != '1' is not true in SQL.
		String selection = "cardType!='1' AND cardType!='3' AND cardType!='4'";
		
		Cursor mCursor = getCardItemsCursor(context, null, selection, null, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				CardItem mItem = CardItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Queries the cards table directly.
	 */
	public static Cursor getCardItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		SQLiteDatabase db;
		db = DatabaseHelper.getInstance(context).getReadableDatabase();
		return db.query("cards", columns, selection, selectionArgs, groupBy, having, sortOrder);
	}
	
	/**
	 * contentId is matched against the cardType column. Returns the first matching row or null,
	 * and closes the cursor.
	 */
	public static CardItem getCardItemFromType(Context context, String contentId) {
		CardItem mItem = null;
		
		Cursor mCursor = getCardItemsCursor(context, null, "cardType=?", new String[]{String.valueOf(contentId)}, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			if(mCursor.moveToNext()) {
				mItem = CardItem.fromCursor(mCursor);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItem;
	}
	
	/**
	 * Creates a loader for the given uri sorted by epoch, newest first.
	 */
	public static CursorLoader getCardItemsLoader(Context context, Uri mCursorUri) {
		return new CursorLoader(context, mCursorUri, null, null, null,  "epoch COLLATE LOCALIZED DESC");
	}
	
	/**
	 * Stores the results of the cards feed in the sqlite database and
	 * returns the number of items inserted, 0 if nothing was inserted or there were no changes.
	 */
	public static int insertCardsFromFeed(Context context, String feedUrl, String lastHash, CardsResponse cardsResponse) {
		
		int count = 0;
		
		// Nothing is deleted or inserted, and no intent is fired, unless shouldUpdateFeed returns
		// true.
		if(FeedsProviderContract.shouldUpdateFeed(context, feedUrl, lastHash, "feed_cards")) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			
			// A null or empty response keeps the old cards, but the intent below still fires.
			if(cardsResponse != null && cardsResponse.cards != null && !cardsResponse.cards.isEmpty()) {
				// replace the previous cards
				db.delete("cards", null, null);
				
				for(CardItem item : cardsResponse.cards) {
					// Null items are skipped. insert returns -1 on failure, so only rows actually
					// stored are counted.
					if(item != null && db.insert("cards", null, item.getContentValues()) >= 0) {
						count++;
					}
				}
			}
			
			// tell the rest of the application that this feed has been updated...
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_cards");
		}
        
        return count;
	}
}
