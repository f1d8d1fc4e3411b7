package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.WeatherItem;
import com.ibm.events.android.core.http.response.WeatherResponse;

import java.util.ArrayList;

/**
 * Unlike the other contracts, this holds a single-row "weather" table and does not extend
 * BaseProviderContract.
 */
public class WeatherProviderContract {

	
	/**
	 * Grab a list of weather items from SQLite
	 * 
	 * @param context
	 * @return Returns a list of WeatherItem objects
	 */
	public static ArrayList<WeatherItem> getWeatherItems(Context context) {
		
		// get items
		ArrayList<WeatherItem> mItems = new ArrayList<WeatherItem>();
		Cursor mCursor = getWeatherItemsCursor(context, null, null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			
			// prep for items
			while (mCursor.moveToNext()) {
				mItems.add(WeatherItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Grab weather objects from SQLite using the passed parameters
	 * 
	 * @param context
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public static Cursor getWeatherItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// Query exceptions propagate to the caller here; they are not caught.
		return db.query("weather", columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * Returns a weather loader
	 * 
	 * @param context
	 * @param mCursorUri
	 * @return
	 */
	public static CursorLoader getWeatherLoader(Context context, Uri mCursorUri) {
		return new CursorLoader(context, mCursorUri, null, null, null, null);
	}

	/**
	 * Attempt to insert weather data into SQLite
	 * 
	 * @param context
	 * @param feedUrl
	 * @param feedHash
	 * @param mJsonResponse
	 * @return
	 */
	public static int insertWeatherFromFeed(Context context, String feedUrl, String feedHash, WeatherResponse mJsonResponse) {
		
		// create total counter
		int nTotal = 0;
		// An unchanged feed leaves the table as is and returns 0.
		boolean bShouldUpdateFeed = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_weather");
		if (bShouldUpdateFeed) {
			
			// get database
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

			// check response
			if (mJsonResponse != null && mJsonResponse.day != null &&
					mJsonResponse.hour != null && mJsonResponse.current != null) {
				
				// initialize result
				WeatherItem mItem = new WeatherItem();
				// Only day, hour and current are required to be non-null; update is copied as
				// received.
				mItem.update = mJsonResponse.update;
				mItem.hour = mJsonResponse.hour;
				mItem.day = mJsonResponse.day;
				mItem.current = mJsonResponse.current;

				// delete everything from current db
				db.delete("weather", null, null);

				// insert the single weather item
				db.insert("weather", null, mItem.getContentValues());
				
				// count hit
				nTotal++;
			}

			// fire specific notifier
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_weather");
		}
		
		// Always 0 or 1. It is 1 once a complete response reached the insert; the insert's own
		// result does not affect it.
		return nTotal;
	}
}
