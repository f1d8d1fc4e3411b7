/*
 * Mirrors the "settings" key/value table into memory and refreshes it from the main feed.
 * getSettings reads every row into a HashMap keyed by the "key" column. insertSettingsFromFeed
 * runs only when FeedsProviderContract reports a changed "feed_main" feed. It clears the table,
 * writes each feed entry as text both to the table and to the CoreSettings singleton, and then
 * broadcasts the "feed_main" downloaded intent.
 */
package com.ibm.events.android.core.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.Gson;
import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.http.response.SettingsResponse;
import com.ibm.events.android.core.util.CoreSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsProviderContract extends BaseProviderContract {
	
	/**
	 * Rows are put in cursor order, so if two rows share a key the later one's value is what the
	 * map keeps.
	 */
	public static HashMap<String, String> getSettings(Context context) {
		
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();
		HashMap<String, String> mSettingsMap = new HashMap<String, String>();
		
		Cursor mCursor = db.query("settings", null, null, null, null,
				null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				String key = mCursor.getString(mCursor.getColumnIndex("key"));
				String val = mCursor.getString(mCursor.getColumnIndex("value"));
				mSettingsMap.put(key, val);
			}
		}
		
		if (mCursor != null && !mCursor.isClosed()
				) {
			mCursor.close();
		}
		
		return mSettingsMap;
	}
	
	/**
	 * The loader queries the content resolver at the given Uri with no projection, selection or
	 * sort order.
	 */
	public static CursorLoader getSettingsLoader(Context context,
			Uri mCursorUri) {

		CursorLoader cursorLoader = new CursorLoader(context, mCursorUri, null,
				null, null, null);

		return cursorLoader;
	}

	@SuppressWarnings("unchecked")
	public static int insertSettingsFromFeed(Context context, String feedUrl, String feedMd5, SettingsResponse response) {
		int count = 0;

		boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedMd5,
				"feed_main");

		if (shouldUpdate) {
			
			CoreSettings mSettings = CoreSettings.getInstance();
			
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			// The table is cleared whenever a settings map is present, even an empty one, so an
			// empty map leaves the table empty and count at zero.
			if (response.settings != null) {
									
				Gson gson = new Gson();
									
				db.delete("settings", null, null);

				for (String key : response.settings.keySet()) {
					ContentValues mValues = new ContentValues();
					mValues.put("key", key);
					
					Object val = response.settings.get(key);
					// Each value becomes text by its runtime type: strings as they are, maps and
					// lists as Gson JSON, and doubles through Double.toString, so 3.0 is stored as
					// "3.0". A value of any other type puts no "value" column, so its row holds
					// only the key.
					if(val instanceof String){
						mValues.put("value", (String)val);
						mSettings.putSetting(key, (String)val, true);
					}else if(val instanceof Map){
						String jsonVal = new Gson().toJson((Map<String, String>)val);
						mValues.put("value", jsonVal);
						// The map branch calls the two-argument putSetting, whereas the string,
						// double and list branches pass true as a third argument.
						mSettings.putSetting(key, jsonVal);
					}else if(val instanceof Double){
						mValues.put("value", Double.valueOf(((Double)val).doubleValue()).toString());
						mSettings.putSetting(key, Double.valueOf(((Double)val).doubleValue()).toString(), true);
					}else if(val instanceof ArrayList){
						mValues.put("value", gson.toJson((ArrayList<?>)val));
						mSettings.putSetting(key, gson.toJson((ArrayList<?>)val), true);
					}

					// At most one row per key is counted, and only when the insert does not return
					// -1.
					if (db.insert("settings", null, mValues) >= 0) {
						count++;
					}
				}
			}

			FeedHelper.fireSpecificDownloadedIntent(context, "feed_main");

		}

		return count;
	}

}
