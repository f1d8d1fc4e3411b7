package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.XtifyLocationTagItem;
import com.ibm.events.android.core.http.response.XtifyLocationTagsResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Static helpers for the "feed_geolocations" table. The same name is used as the feed key and the
 * notifier key.
 */
public class XtifyLocationProviderContract extends BaseProviderContract {
	private final static String TAG = XtifyLocationProviderContract.class.getSimpleName();

	/**
	 * Returns the current list of Xtify locations stored in the database
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<XtifyLocationTagItem> getLocationTagItems(Context context) {

		// create object
		ArrayList<XtifyLocationTagItem> mItems = new ArrayList<XtifyLocationTagItem>();

		// get items
		Cursor mCursor = getXtifyLocationTagsCursor(context, null, null, null, null, null, null);

		// getCount is only called on a non-null cursor, so logging a failed query cannot throw.
		Utils.log(TAG, new StringBuilder().append("mCursor=").append(mCursor).append("; count=").append(mCursor != null ? mCursor.getCount() : "null").toString());
		
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(XtifyLocationTagItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Public generic method to find Xtify location tags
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
	public static Cursor getXtifyLocationTagsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		// get database
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

		// return cursor
		Cursor mCursor = null;
		// Query exceptions are logged and swallowed, and null is returned.
		try {
			mCursor = db.query("feed_geolocations", columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		catch (Exception sql) {
			Utils.log(TAG, "exception caught: "+sql.getMessage());
		}
		return mCursor;

	}

	/**
	 * Generic method to return a CursorLoader for Xtify location tags
	 * 
	 * @param context
	 * @return
	 */
	public static CursorLoader getXtifyLocationTagsLoader(Context context) {
		// The loader Uri is built from the same table name the direct queries use.
		Uri mCursorUri = GenericContentProvider.getUriForTable("feed_geolocations");
		return new CursorLoader(context, mCursorUri, null, null, null, null);
	}

	/**
	 * Insert Xtify Location items from JSON and notify FeedHelper
	 * 
	 * @param context
	 * @param feedUrl
	 * @param feedHash
	 * @param mJsonResponse
	 * @return
	 */
	public static int insertXtifyLocationTagsFromFeed(Context context, String feedUrl, String feedHash, XtifyLocationTagsResponse mJsonResponse) {

		// create counter
		int nTotal = 0;
		boolean bShouldUpdateFeed = FeedsProviderContract.shouldUpdateFeed(context, feedUrl, feedHash, "feed_geolocations");
		if (bShouldUpdateFeed) {

			// get database
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

			// check response
			if (mJsonResponse != null && !mJsonResponse.tags.isEmpty()) {

				// delete everything from current db
				db.delete("feed_geolocations", null, null);

				// insert values
				for (XtifyLocationTagItem mItem : mJsonResponse.tags) {

					// check item
					if (mItem != null) {
						// insertOrThrow raises on a failed row. Catching it per item lets the
						// remaining tags still be inserted, with only the successful ones counted.
						try {

							// initialize result
							long mResult = db.insertOrThrow("feed_geolocations", null, mItem.getContentValues());

							// check result
							if (mResult >= 0) {

								// count hit
								nTotal++;
							}
						}
						catch (Exception sql) {
							Utils.log(TAG, "exception caught: "+sql.getMessage());
						}
					}
				}
			}

			// fire specific notifier
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_geolocations");
		}

		// Number of tags stored; 0 when the feed was unchanged or no tags arrived, in which case
		// the old rows are kept.
		return nTotal;
	}
}
