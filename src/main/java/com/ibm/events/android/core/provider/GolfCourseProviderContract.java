/*
 * Caches the golf course feed in the "golf_course" table. Reads go through getCourseItemsCursor,
 * which catches and logs any query exception and returns null in that case. The list overload and
 * getGolfCourseItemFromHoleNumber treat that null like an empty result. insertCourseFromFeed
 * writes only after shouldUpdateFeed approves the "feed_course" hash; it then replaces the table's
 * rows with the response data and fires the feed's download intent.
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
import com.ibm.events.android.core.feed.json.GolfCourseItem;
import com.ibm.events.android.core.http.response.GolfCourseResponse;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class GolfCourseProviderContract extends BaseProviderContract {

    private static final String TAG = GolfCourseProviderContract.class.getSimpleName();

    // our feed's table
    public static Cursor getCourseItemsCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // Starts as null, so a query that throws makes this method return null instead of
        // propagating the exception. Callers must check for null.
        Cursor mCursor = null;
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        try {
            mCursor = db.query("golf_course", projection, selection, selectionArgs, groupBy,
                    having, sortOrder);

        } catch (final Exception sql) {
            // Only the exception message is logged; the caller cannot tell a failed query apart
            // from other null returns.
            Utils.log(TAG, "exception caught: " + sql.getMessage());
        }

        return mCursor;
    }

    /**
     * Shares its name with the cursor query above. This one-argument overload returns every row as
     * a list and closes its cursor.
     */
    public static ArrayList<GolfCourseItem> getCourseItemsCursor(Context applicationContext) {

        final ArrayList<GolfCourseItem> mItems = new ArrayList<GolfCourseItem>();
        final Cursor mCursor = getCourseItemsCursor(applicationContext, null, null, null, null, null, null);
        GolfCourseItem item = null;

        // A null cursor from a failed query and an empty table both give an empty list.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = GolfCourseItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }

    public static CursorLoader getCourseLoader(Context context, Uri mCursorUri) {
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    public static GolfCourseItem getGolfCourseItemFromHoleNumber(Context applicationContext, String contentId) {

        final StringBuilder sb = new StringBuilder();
        // Compares contentId exactly against the "name" column. The first matching row is
        // converted, and null is returned when nothing matches or the query failed.
        sb.append("name");
        sb.append("=?");
        final String selection = sb.toString();
        final String[] selectionArgs = { String.valueOf(contentId) };
        GolfCourseItem c = null;

        final Cursor mCursor = getCourseItemsCursor(applicationContext, null, selection, selectionArgs, null, null,
                null);
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            mCursor.moveToNext();
            c = GolfCourseItem.fromCursor(mCursor);
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return c;
    }

    public static int insertCourseFromFeed(Context applicationContext, String feedUrl, String feedHash,
            GolfCourseResponse response) {
        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_course");
        int retval = 0;

        if (shouldUpdate) {

            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // Only a null list is rejected here. An empty data list still deletes every row,
            // inserts none and returns 0.
            if ((response != null) && (response.data != null)) {
                db.delete("golf_course", null, null);
                for (final GolfCourseItem item : response.data) {
                    if (item != null) {
                        mInitialValues = item.getContentValues();
                        final long id = db.insert("golf_course", null, mInitialValues);
                        // Rows whose insert returned -1 are not counted.
                        if (id >= 0) {
                            retval++;
                        }
                    }
                }
            }

            // Runs whenever shouldUpdate was true, even when the response was null and nothing was
            // written.
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_course");
        }

        return retval;
    }
}
