/*
 * Maintains the "feeds" table, whose rows are keyed by feed type and hold the feed URL, its last
 * content hash and a last-updated time. It uses that table to decide whether a downloaded feed
 * differs from the stored one. shouldUpdateFeed is what the other provider contracts call before
 * writing their own tables: it reads the stored hash through getFeedHash and, when an update is
 * due, saves the new hash through updateFeedHash before returning true. getFeedsWithHashes and
 * dataExists give read-only views of the same table.
 */
package com.ibm.events.android.core.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.util.Utils;

import java.util.HashMap;

public class FeedsProviderContract extends BaseProviderContract {

    private static final String TAG = FeedsProviderContract.class.getSimpleName();

    // our feed's table
    public static Cursor getFeedCursor(Context applicationContext, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        // The returned cursor belongs to the caller. Every helper in this class closes the cursor
        // it obtains here.
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
        final Cursor c = db.query("feeds", projection, selection, selectionArgs, groupBy, having, sortOrder);
        return c;
    }

    public static HashMap<String, String> getFeedsWithHashes(Context applicationContext) {

        final String[] projectionFields = { "type", "hash" };
        final Cursor mCursor = getFeedCursor(applicationContext, projectionFields, null, null, null, null, null);
        final HashMap<String, String> mFeedMap = new HashMap<String, String>();

        // HashMap.put overwrites an existing key, so if two rows share a type, the hash from the
        // later row wins.
        if ((mCursor != null) && (mCursor.getCount() > 0)) {

            while (mCursor.moveToNext()) {
                final String key = mCursor.getString(mCursor.getColumnIndex("type"));
                final String value = mCursor.getString(mCursor.getColumnIndex("hash"));
                mFeedMap.put(key, value);
            }
        }
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        return mFeedMap;
    }

    /**
     * True as soon as the table holds at least one row, meaning at least one feed has had its hash
     * recorded.
     */
    public static boolean dataExists(Context applicationContext) {

        final String[] projectionFields = { "type", "hash" };
        final Cursor mCursor = getFeedCursor(applicationContext, projectionFields, null, null, null, null, null);
        boolean hasData = false;

        if ((mCursor != null) && (mCursor.getCount() > 0)) {
            hasData = true;
        }

        mCursor.close();

        return hasData;

    }

    public static String getFeedHash(Context context, String feedType) {

        final StringBuffer sqlBuf = new StringBuffer();
        // Builds "type= ?". The feed type is bound as a selection argument rather than pasted into
        // the SQL.
        sqlBuf.append("type").append("= ?");
        final String whereClause = sqlBuf.toString();
        final String[] projectionFields = { "hash" };
        final String[] whereArgs = { feedType };
        final Cursor mCursor = getFeedCursor(context, projectionFields, whereClause, whereArgs, null, null, null);

        String retval = null;

        // Only the first matching row is read. When no row exists for the type, null is returned,
        // which shouldUpdateFeed treats as "insert, not update".
        if ((mCursor != null) && (mCursor.getCount() > 0) && mCursor.moveToNext()) {
            retval = mCursor.getString(mCursor.getColumnIndex("hash"));
            mCursor.close();
        } else {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return retval;
    }

    public static void updateFeedHash(Context applicationContext, String feedUrl, String feedType, String feedHash,
            boolean isUpdate) {
        ContentValues mInitialValues = null;
        final SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();

        mInitialValues = new ContentValues();
        mInitialValues.put("hash", feedHash);
        // The timestamp, in milliseconds since the epoch, is refreshed on both the update and the
        // insert path.
        mInitialValues.put("last_updated", System.currentTimeMillis());

        // An update matches on both type and URL. If the stored row has a different URL, zero rows
        // match and nothing is written; no new row is inserted either.
        if (isUpdate == true) {
            final String where = "type = ? AND url = ?";
            final String[] whereArgs = { feedType, feedUrl };
            db.update("feeds", mInitialValues, where, whereArgs);
        } else {
            mInitialValues.put("type", feedType);
            mInitialValues.put("url", feedUrl);
            db.insert("feeds", null, mInitialValues);
        }
    }

    public static boolean shouldUpdateFeed(Context applicationContext, String feedUrl, String newFeedHash,
            String type) {

        final String mExistingHash = getFeedHash(applicationContext, type);
        boolean isItAnUpdate = false;
        // newFeedHash must not be null, since equals is called on it. The value "1" forces an
        // update: the hash is written and true is returned even when the stored hash is also "1".
        if (newFeedHash.equals("1")) {
            Utils.log(TAG, "hash value is 1; updating feed - " + type);
            if (mExistingHash != null) {
                isItAnUpdate = true;
            }
            updateFeedHash(applicationContext, feedUrl, type, newFeedHash, isItAnUpdate);
        } else {
            // Example: with "abc" stored, a new hash "abc" returns false and writes nothing, while
            // "def" updates the row and returns true. With no stored row (null), a row is
            // inserted.
            if (newFeedHash.equals(mExistingHash)) {
                Utils.log(TAG, "returning false; Hash is the same; not updating feed - " + type);
                return false;
            } else {
                Utils.log(TAG, "hash value different; updating feed - " + type);
                if (mExistingHash != null) {
                    isItAnUpdate = true;
                }

                updateFeedHash(applicationContext, feedUrl, type, newFeedHash, isItAnUpdate);
            }
        }
        // The hash is saved before the caller writes its table, so it stays recorded even if the
        // caller then finds nothing to insert.
        return true;
    }

}
