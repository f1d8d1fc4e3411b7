/*
 * Caches the golf facilities feed in the "golf_facilities" table and reads it back as a cursor, as
 * a list built by GolfFacilitiesItem.fromCursor, or through a CursorLoader over a content Uri.
 * insertFacilitiesFromFeed consults FeedsProviderContract.shouldUpdateFeed for "feed_facilities"
 * first, which also stores the new hash. Only on a new hash are the table's rows replaced and the
 * download intent fired.
 */
package com.ibm.events.android.core.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.GolfFacilitiesItem;
import com.ibm.events.android.core.http.response.GolfFacilitiesResponse;

import java.util.ArrayList;

public class GolfFacilitiesProviderContract {

    public static Cursor getFacilitiesItemsCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // The query is not wrapped in a try block, so database errors reach the caller. The caller
        // must close the returned cursor.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        final Cursor c = db.query("golf_facilities", projection, selection, selectionArgs,
                groupBy, having, sortOrder);
        return c;
    }

    public static ArrayList<GolfFacilitiesItem> getFacilitiesItems(Context applicationContext) {

        final ArrayList<GolfFacilitiesItem> mItems = new ArrayList<GolfFacilitiesItem>();
        final Cursor mCursor = getFacilitiesItemsCursor(applicationContext, null, null, null, null, null, null);
        GolfFacilitiesItem item = null;

        // A null cursor or an empty table returns an empty list.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = GolfFacilitiesItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }

    /**
     * The rows and their order are chosen by the content provider behind the Uri, since all query
     * arguments are null.
     */
    public static CursorLoader getFacilitiesLoader(Context context, Uri mCursorUri) {
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    public static int insertFacilitiesFromFeed(Context applicationContext, String feedUrl, String feedHash,
            GolfFacilitiesResponse response) {
        // On false, the method returns 0 without touching the table or firing the intent.
        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_facilities");
        int retval = 0;

        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // The old rows are deleted only when the response carries at least one item. Otherwise
            // the cached facilities stay as they were.
            if ((response != null) && (response.items.isEmpty() == false)) {
                db.delete("golf_facilities", null, null);
                for (final GolfFacilitiesItem item : response.items) {
                    if (item != null) {
                        mInitialValues = item.getContentValues();
                        final long id = db.insert("golf_facilities", null, mInitialValues);
                        // Counts only inserts that did not return -1; null items are skipped and
                        // not counted.
                        if (id >= 0) {
                            retval++;
                        }
                    }
                }
            }

            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_facilities");
        }
        return retval;
    }
}
