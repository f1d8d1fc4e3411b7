/*
 * Caches the "Masters Now" feed in the "golf_masters_now" table by flattening a two-level
 * response. Each group's child items become rows that carry the group's order and date. Reads go
 * through a query method that logs and swallows exceptions by returning null; the list overload
 * and the loader build on the same table or Uri. Writing is gated by
 * FeedsProviderContract.shouldUpdateFeed for "feed_masters_now" and ends by firing that feed's
 * download intent.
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
import com.ibm.events.android.core.http.response.GolfMastersNowResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class GolfMastersNowProviderContract extends BaseProviderContract {
    private static final String TAG = GolfPlayersProviderContract.class.getSimpleName();

    public static Cursor getNewsItems(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        Cursor mCursor = null;
        // A query exception is logged and turns into a null return, so callers must check for null
        // and close any cursor they receive.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        try {
            mCursor = db.query("golf_masters_now", projection, selection, selectionArgs, groupBy, having,
                    sortOrder);
        } catch (final Exception sql) {
            Utils.log(TAG, "exception caught: " + sql.getMessage());
        }
        return mCursor;
    }

    /**
     * Same name as the cursor query, but this single-argument overload returns every row as
     * GolfNewsItem objects. A failed query or an empty table gives an empty list.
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
     * Uses null projection, selection and sort, so the content provider behind the Uri controls
     * the result.
     */
    public static CursorLoader getNewsItemsLoader(Context context, Uri mCursorUri) {
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    public static int insertNewsFromFeed(Context applicationContext, String feedUrl, String feedHash,
            GolfMastersNowResponse response) {

        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_masters_now");
        int retval = 0;

        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // An empty group list, or a null response, leaves the previous rows in place. The
            // intent below still fires.
            if ((response != null) && (response.baseItems.isEmpty() == false)) {
                db.delete("golf_masters_now", null, null);

                for (final GolfNewsBase baseItem : response.baseItems) {

                    // Only child items become rows; the groups themselves are not stored.
                    for (final GolfNewsItem item : baseItem.items) {
                        if (item != null) {
                            // Example: a group with order 3 and two children yields two rows, each
                            // with topLevelOrder 3 and the group's date. This lets rows be grouped
                            // and sorted by their parent.
                            item.topLevelOrder = baseItem.order;
                            item.topLevelDate = baseItem.date;
                            mInitialValues = item.getContentValues();
                            final long id = db.insert("golf_masters_now", null, mInitialValues);
                            if (id >= 0) {
                                // The count runs across all groups; inserts that returned -1 are
                                // left out.
                                retval++;
                            }
                        }
                    }

                }
            }
            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_masters_now");
        }
        return retval;
    }
}
