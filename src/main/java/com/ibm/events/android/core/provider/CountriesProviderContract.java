package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.CountryItem;
import com.ibm.events.android.core.http.response.CountriesResponse;

import java.util.ArrayList;

/**
 * Reads the "countries" table and replaces its contents from the countries feed.
 */
public class CountriesProviderContract extends BaseProviderContract {

	/**
	 * Returns all stored countries.
	 */
	public static ArrayList<CountryItem> getCountryItems(Context context) {
		ArrayList<CountryItem> mItems = new ArrayList<CountryItem>();
		
		Cursor mCursor = getCountryItemsCursor(context, null, null, null, null, null, null);

		// A null or empty cursor gives an empty list. The cursor is closed before returning.
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				CountryItem mItem = CountryItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the first row whose code equals contentId, or null. A null contentId is bound as the
	 * text "null". The cursor is closed before returning.
	 */
	public static CountryItem getCountryFromCode(Context context, String contentId) {
		CountryItem mItem = null;
		
		Cursor mCursor = getCountryItemsCursor(context, null, "code=?", new String[]{String.valueOf(contentId)}, null, null, null);

		if(mCursor != null && mCursor.getCount() > 0) {
			if(mCursor.moveToNext()) {
				mItem = CountryItem.fromCursor(mCursor);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItem;
	}
	
	/**
	 * Queries the countries table directly.
	 */
	public static Cursor getCountryItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		SQLiteDatabase db;
		db = DatabaseHelper.getInstance(context).getReadableDatabase();
		return db.query("countries", columns, selection, selectionArgs, groupBy, having, sortOrder);
	}
	
	/**
	 * Creates a loader for the given uri sorted by display name.
	 */
	public static CursorLoader getCountryItemsLoader(Context context, Uri mCursorUri) {
		// Sorted by the display column using the device's localized collation.
		return new CursorLoader(context, mCursorUri, null, null, null,  "display COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Stores the results of the countries feed in the sqlite database and
	 * returns the number of items inserted, 0 if nothing was inserted or there were no changes.
	 */
	public static int insertCountriesFromFeed(Context context, String feedUrl, String lastHash, CountriesResponse countriesResponse) {
		
		int count = 0;
		
		// Nothing is deleted or inserted, and no intent is fired, unless shouldUpdateFeed returns
		// true.
		if(FeedsProviderContract.shouldUpdateFeed(context, feedUrl, lastHash, "feed_countries")) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			
			// A null or empty response keeps the old countries, but the intent below still fires.
			if(countriesResponse != null && countriesResponse.countries != null && !countriesResponse.countries.isEmpty()) {
				// replace the previous countries
				db.delete("countries", null, null);
				
				for(CountryItem item : countriesResponse.countries) {
					// Null items are skipped. insert returns -1 on failure, so only rows actually
					// stored are counted.
					if(item != null && db.insert("countries", null, item.getContentValues()) >= 0) {
						count++;
					}
				}
			}
			
			// tell the rest of the application that this feed has been updated...
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_countries");
		}
        
        return count;
	}
}
