/*
 * Keeps the draws feed in the "draws_feed" SQLite table and reads it back as a raw cursor, as a
 * list built through DrawsFeedItem.fromCursor, or through a CursorLoader over a content Uri.
 * insertDrawsFromFeed first asks FeedsProviderContract.shouldUpdateFeed whether the feed hash is
 * new. Only then does it replace the table's rows with the response items and call
 * FeedHelper.fireSpecificDownloadedIntent for "feed_draws".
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
import com.ibm.events.android.core.feed.json.DrawsFeedItem;
import com.ibm.events.android.core.http.response.DrawsFeedResponse;

import java.util.ArrayList;

public class DrawsProviderContract {

    public static Cursor getDrawItemsCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // The caller owns the returned cursor and must close it. All-null arguments return every
        // column of every row, in SQLite's unspecified order.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        Cursor c = db.query("draws_feed", projection, selection, selectionArgs, groupBy, having,
                sortOrder);
        return c;
    }

    public static ArrayList<DrawsFeedItem> getDrawItems(Context applicationContext) {

        final ArrayList<DrawsFeedItem> mItems = new ArrayList<DrawsFeedItem>();
        final Cursor mCursor = getDrawItemsCursor(applicationContext, null, null, null, null, null, null);
        DrawsFeedItem item = null;

        // A null cursor or an empty table gives an empty list, never null.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = DrawsFeedItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }

    public static CursorLoader getDrawsLoader(Context context, Uri mCursorUri) {
        // Only the Uri is passed, so the rows and their order are decided by whatever content
        // provider serves that Uri.
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    public static int insertDrawsFromFeed(Context applicationContext, String feedUrl, String feedHash,
            DrawsFeedResponse response) {

        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_draws");
        int retval = 0;

        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // A null or empty response leaves the cached rows in place and returns 0, yet the
            // intent below still fires.
            if ((response != null) && (response.drawItems.isEmpty() == false)) {
                db.delete("draws_feed", null, null);
                for (final DrawsFeedItem item : response.drawItems) {
                    if (item != null) {
                        mInitialValues = item.getContentValues();
                        final long id = db.insert("draws_feed", null, mInitialValues);
                        // SQLiteDatabase.insert returns -1 on failure, so only rows actually
                        // written are counted; for example, 5 items with one rejected row gives 4.
                        if (id >= 0) {
                            retval++;
                        }
                    }
                }
            }

            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_draws");
        }
        return retval;
    }
}
