/*
 * Stores the event guide feed in the "event_guide" table and reads it back as a cursor, as a list
 * of EventGuideItem objects, or through a CursorLoader over a content Uri. Writing is gated by
 * FeedsProviderContract.shouldUpdateFeed, which also records the new hash, so an unchanged feed
 * costs one lookup and no writes. When the feed has changed, the table is emptied and refilled
 * from the container's list, with each row stamped with the container's language. Then the
 * "feed_eventguide" download intent is fired.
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
import com.ibm.events.android.core.feed.json.EventGuideItem;
import com.ibm.events.android.core.http.response.EventGuideContainerResponse;

import java.util.ArrayList;

public class EventGuideProviderContract extends BaseProviderContract {


    // our feed's table
    public static Cursor getEventGuideItemsCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // Uses the shared DatabaseHelper instance. The returned cursor belongs to the caller, who
        // must close it.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        final Cursor c = db.query("event_guide", projection, selection, selectionArgs, groupBy, having,
                sortOrder);
        return c;
    }


    public static ArrayList<EventGuideItem> getEventGuideItems(Context applicationContext) {

        final ArrayList<EventGuideItem> mItems = new ArrayList<EventGuideItem>();
        final Cursor mCursor = getEventGuideItemsCursor(applicationContext, null, null, null, null, null, null);
        EventGuideItem item = null;

        // Each row is converted by EventGuideItem.fromCursor. A null cursor or an empty table
        // yields an empty list, and the cursor is closed in both cases.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = EventGuideItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }

    /**
     * Only the Uri is given, with null projection, selection and sort, so the content provider
     * behind the Uri decides which rows come back and in what order.
     */
    public static CursorLoader getEventGuideItemsLoader(Context context, Uri mCursorUri) {
        return new CursorLoader(context, mCursorUri, null, null, null, null);
    }

    /**
     * Inserts the feed's event guide items into the DB
     * 
     * @param applicationContext our application context
     * @param feedUrl the main feed URL for this entry
     * @param feedHash the hash to compare to avoid duplicate inserts
     * @param response the parsed event guide feed
     * @return the number of inserted items
     */
    public static int insertEventGuideItemsFromFeed(Context applicationContext, String feedUrl, String feedHash,
            EventGuideContainerResponse response) {
        // A false result means the hash equals the stored one and is not the forced value "1". In
        // that case everything below is skipped, including the intent, and 0 is returned.
        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_eventguide");
        int retval = 0;

        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // The response, its container and a non-empty list must all be present before the old
            // rows are deleted. Otherwise the table keeps its previous contents.
            if ((response != null) && (response.eventGuide != null)
                    && (response.eventGuide.list.isEmpty() == false)) {
                db.delete("event_guide", null, null);
                for (final EventGuideItem item : response.eventGuide.list) {
                    if (item != null) {
                        // The language is held only on the container, so it is copied onto each
                        // item before getContentValues builds that item's row.
                        item.language = response.eventGuide.language;
                        mInitialValues = item.getContentValues();
                        final long id = db.insert("event_guide", null, mInitialValues);
                        if (id >= 0) {
                            retval++;
                        }
                    }
                }
            }

            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_eventguide");
        }
        return retval;
    }
}
