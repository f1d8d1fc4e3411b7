package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.VisitItem;
import com.ibm.events.android.core.http.response.VisitResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

/**
 * Static helpers for the "visit" table. Reads go through getVisitItemsCursor, which turns query
 * errors into a null cursor.
 */
public class VisitProviderContract extends BaseProviderContract {
	private final static String TAG = VisitProviderContract.class.getSimpleName();

	/**
	 * Returns the current list of visit items stored in the database
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<VisitItem> getVisitItems(Context context) {

		// create object
		ArrayList<VisitItem> mItems = new ArrayList<VisitItem>();

		// get items
		Cursor mCursor = getVisitItemsCursor(context, null, null, null, null,
				null, null);
		// A null cursor from a failed query yields an empty list rather than an exception.
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(VisitItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;
	}

	/**
	 * Get visit items shown before the visit
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<VisitItem> getVisitItemsBefore(Context context) {

		// create result array
		ArrayList<VisitItem> mItems = new ArrayList<VisitItem>();

		// get cursor
		Cursor mCursor = getVisitItemsCursor(
				context,
				null,
				new StringBuilder().append("beforeVisit")
						.append(" = '1'").append(" AND ")
						.append("id").append(" != '")
						.append(VisitItem.ID_HIDDEN_MAP_ITEMS).append("'")
						.toString(), null, null, null,
				"videoOrder COLLATE LOCALIZED ASC");
		// The cursor holds rows with beforeVisit '1', minus the ID_HIDDEN_MAP_ITEMS row, ordered
		// by videoOrder. The values are compared as quoted text literals.
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(VisitItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;

	}

	/**
	 * Get visit items During
	 * 
	 * @param context
	 * @param visitor
	 * @return
	 */
	public static ArrayList<VisitItem> getVisitItemsDuring(Context context,
			boolean visitor) {

		// create result array
		ArrayList<VisitItem> mItems = new ArrayList<VisitItem>();

		// get cursor
		Cursor mCursor = getVisitItemsCursor(context, null,
				new StringBuilder().append("offsite")
						.append(" = '").append(visitor ? "0" : "1")
						.append("' AND ").append("beforeVisit")
						.append(" = '0'").append(" AND ")
						.append("id").append(" != '")
						.append(VisitItem.ID_HIDDEN_MAP_ITEMS).append("'")
						.toString(), null, null, null,
				"videoOrder COLLATE LOCALIZED ASC");
		// visitor true selects offsite '0' rows and false selects offsite '1' rows. Both require
		// beforeVisit '0' and exclude the hidden map items row.
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				mItems.add(VisitItem.fromCursor(mCursor));
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItems;

	}

	/**
	 * Grab a visit item by its internal unique ID
	 * 
	 * @param context
	 * @param contentId
	 * @return
	 */
	public static VisitItem getVisitItemFromId(Context context,
			String contentId) {

		// result item
		VisitItem mItem = null;

		// get feed items
		Cursor mCursor = getVisitItemsCursor(context, null,
				"id=?", new String[] { String.valueOf(contentId) }, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			// Only the first matching row is used; null is returned when there is no match or the
			// query failed.
			if (mCursor.moveToNext()) {
				mItem = VisitItem.fromCursor(mCursor);
			}
		}

		// close cursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		return mItem;
	}

	/**
	 * Public generic method to find visit items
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
	public static Cursor getVisitItemsCursor(Context context, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {

		// get database
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();

		// return cursor
		Cursor mCursor = null;
		// Any query exception is logged and swallowed, so callers must handle a null cursor.
		try {
			mCursor = db.query("visit", columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception sql) {
			Utils.log(TAG, "exception caught: " + sql.getMessage());
		}
		return mCursor;
	}

	/**
	 * Generic method to return a CursorLoader for visit items
	 * 
	 * @param context
	 * @param mCursorUri
	 * @return
	 */
	public static CursorLoader getVisitItemsLoader(Context context,
			Uri mCursorUri) {
		// No selection or sort order; the Uri alone decides what is loaded.
		return new CursorLoader(context, mCursorUri, null, null, null, null);
	}

	/**
	 * Insert visit items from JSON and notify FeedHelper
	 * 
	 * @param context
	 * @param feedUrl
	 * @param feedHash
	 * @param mJsonResponse
	 * @return
	 */
	public static int insertVisitItemsFromFeed(Context context,
			String feedUrl, String feedHash, VisitResponse mJsonResponse) {

		// create counter
		int nTotal = 0;
		// The feed key "feed_visitItems" is used here and in the notifier below.
		boolean bShouldUpdateFeed = FeedsProviderContract.shouldUpdateFeed(
				context, feedUrl, feedHash, "feed_visitItems");
		// A null, null-content or empty response keeps the existing rows, but the notifier below
		// still fires.
		if (bShouldUpdateFeed) {

			// get database
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			// check response
			if (mJsonResponse != null && mJsonResponse.content != null
					&& !mJsonResponse.content.isEmpty()) {

				// delete everything from current db
				db.delete("visit", null, null);

				// insert values
				for (VisitItem mItem : mJsonResponse.content) {

					// check item
					if (mItem != null) {

						// initialize result
						long mResult = db.insert("visit", null,
								mItem.getContentValues());

						// check result
						if (mResult >= 0) {

							// count hit
							nTotal++;
						}
					}
				}
			}

			// fire specific notifier
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_visitItems");
		}

		// Number of rows actually inserted; 0 when the feed was unchanged or the response was
		// empty.
		return nTotal;
	}
}
