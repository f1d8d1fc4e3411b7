/*
 * Caches the golf news feed in the "golf_news" table by flattening a response of groups, each
 * holding news items. Every child item is written as a row carrying its group's order and date.
 * Reads use a query method that logs exceptions and returns null on failure, a list overload built
 * on it, and a CursorLoader over a content Uri. Replacement happens only when
 * FeedsProviderContract.shouldUpdateFeed reports a new hash, and it ends with FeedHelper firing
 * the download intent.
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
import com.ibm.events.android.core.feed.json.GolfNewsBase;
import com.ibm.events.android.core.feed.json.GolfNewsItem;
import com.ibm.events.android.core.http.response.GolfNewsResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class GolfNewsProviderContract extends BaseProviderContract {

    private static final String TAG = GolfNewsProviderContract.class.getSimpleName();

    public static Cursor getNewsItems(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        Cursor mCursor = null;
        // When the query throws, the exception message is logged and null is returned. A non-null
        // cursor must be closed by the caller.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        try {
            mCursor = db.query("golf_news", projection, selection, selectionArgs, groupBy, having,
                    sortOrder);
        } catch (final Exception sql) {
            Utils.log(TAG, "exception caught: " + sql.getMessage());
        }
        return mCursor;
    }

    /**
     * The single-argument overload reads all rows into GolfNewsItem objects and closes the cursor.
     * It returns an empty list on failure or on an empty table.
     */
    public static ArrayList<GolfNewsItem> getNewsItems(Context applicationContext) {

        final ArrayList<GolfNewsItem> mItems = new ArrayList<GolfNewsItem>();
        final Cursor mCursor = getNewsItems(applicationContext, null, null, null, null, null, null);
        GolfNewsItem item = null;

        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = GolfNewsItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }


    /**
     * The content provider behind the Uri decides the rows and order, because no projection,
     * selection or sort is passed.
     */
    public static CursorLoader getNewsItemsLoader(Context context, Uri mCursorUri) {
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    public static int insertNewsFromFeed(Context applicationContext, String feedUrl, String feedHash,
            GolfNewsResponse response) {

        // Uses the feed type "feed_golf_news", the key FeedMap and FeedHelper know this feed by.
        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_golf_news");
        int retval = 0;

        // When the stored hash matches and is not the forced "1", nothing below runs and 0 is
        // returned.
        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // A null response or an empty group list keeps the previous news rows, although the
            // intent below is still fired.
            if ((response != null) && (response.baseItems.isEmpty() == false)) {
                // Rows are cleared from and written to "golf_news", the table this class reads.
                db.delete("golf_news", null, null);

                for (final GolfNewsBase baseItem : response.baseItems) {

                    // Each group's items are written in the order they arrive, and null items are
                    // skipped.
                    for (final GolfNewsItem item : baseItem.items) {
                        if (item != null) {
                            // The group's order and date are copied onto each child before
                            // getContentValues runs. For example, two children of a group with
                            // order 1 both store topLevelOrder 1.
                            item.topLevelOrder = baseItem.order;
                            item.topLevelDate = baseItem.date;
                            mInitialValues = item.getContentValues();
                            final long id = db.insert("golf_news", null, mInitialValues);
                            if (id >= 0) {
                                // Counts successful inserts across every group; a -1 result from
                                // insert is not counted.
                                retval++;
                            }
                        }
                    }

                }
            }
            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_golf_news");
        }
        return retval;
    }
}
