/*
 * Caches the photo galleries feed in the "gallery" table and serves it back in several forms: all
 * items, one item by id, the items tagged with a player, or a CursorLoader over a content Uri
 * sorted by "_order". insertGalleriesFromFeed replaces the table only after
 * FeedsProviderContract.shouldUpdateFeed reports a new hash for "feed_photos", and then fires that
 * feed's download intent. Every list reader and the single-item reader convert rows through
 * GalleryItem.fromCursor and close the cursor before returning.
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
import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.http.response.GalleriesResponse;

import java.util.ArrayList;

public class GalleryProviderContract extends BaseProviderContract {

    public static Cursor getGalleryItemsCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // The caller must close the returned cursor.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        final Cursor c = db.query("gallery", projection, selection, selectionArgs, groupBy, having,
                sortOrder);
        return c;
    }

    public static ArrayList<GalleryItem> getGalleryItems(Context applicationContext) {

        final ArrayList<GalleryItem> mItems = new ArrayList<GalleryItem>();
        final Cursor mCursor = getGalleryItemsCursor(applicationContext, null, null, null, null, null, null);
        GalleryItem item = null;

        // A null cursor or an empty table gives an empty list.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = GalleryItem.fromCursor(mCursor);
                mItems.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mItems;
    }

    public static GalleryItem getGalleryItemFromId(Context applicationContext, String contentId) {

        final StringBuilder sb = new StringBuilder();
        sb.append("id");
        sb.append("=?");
        final String selection = sb.toString();
        // String.valueOf turns a null id into the text "null", which is then matched literally
        // against the id column.
        final String[] selectionArgs = { String.valueOf(contentId) };
        GalleryItem c = null;

        final Cursor mCursor = getGalleryItemsCursor(applicationContext, null, selection, selectionArgs, null, null,
                null);
        // If several rows share the id, only the first is converted. Null is returned when none
        // match.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            mCursor.moveToNext();
            c = GalleryItem.fromCursor(mCursor);
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return c;
    }

    public static ArrayList<GalleryItem> getGalleryItemsForPlayer(Context applicationContext, String playerId) {
        // A LIKE pattern with wildcards on both sides is a substring match on the players column.
        final String selection = "players like ?";

        // Example: playerId "12" becomes "%12%" and matches players text "12,40" as well as
        // "112,40", because "12" occurs inside both.
        final String[] selectionArgs = {
                "%" + playerId + "%"
        };

        final ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
        GalleryItem item = null;
        // COLLATE LOCALIZED is Android's locale-aware collation, so the "_order" text is sorted by
        // the device locale's rules.
        final Cursor mCursor = getGalleryItemsCursor(applicationContext, null, selection, selectionArgs, null, null,
                "_order COLLATE LOCALIZED ASC");
        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            while (mCursor.moveToNext()) {
                item = GalleryItem.fromCursor(mCursor);
                items.add(item);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return items;
    }

    public static CursorLoader getGalleryItemsLoader(Context context, Uri mCursorUri) {
        // Applies the same localized "_order" sort, but through the content provider serving the
        // Uri rather than through DatabaseHelper.
        return new CursorLoader(context, mCursorUri, null, null, null, "_order COLLATE LOCALIZED ASC");
    }


    public static int insertGalleriesFromFeed(Context applicationContext, String feedUrl, String feedHash,
            GalleriesResponse response) {

        final boolean shouldUpdate = FeedsProviderContract.shouldUpdateFeed(applicationContext, feedUrl, feedHash,
                "feed_photos");

        int retval = 0;

        if (shouldUpdate) {
            ContentValues mInitialValues = null;
            final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

            // A null response or empty content keeps the existing rows and returns 0, but the
            // intent below still fires because shouldUpdate was true.
            if ((response != null) && (response.content.isEmpty() == false)) {
                db.delete("gallery", null, null);
                for (final GalleryItem item : response.content) {
                    if (item != null) {
                        mInitialValues = item.getContentValues();
                        final long id = db.insert("gallery", null, mInitialValues);
                        // A failed insert returns -1 and is not counted, so the result can be
                        // lower than the number of items.
                        if (id >= 0) {
                            retval++;
                        }
                    }
                }
            }

            // send intent
            FeedHelper.fireSpecificDownloadedIntent(applicationContext, "feed_photos");
        }

        return retval;
    }
}
