package com.ibm.events.android.core.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.feed.json.BlogItem;
import com.ibm.events.android.core.http.response.BlogResponse;

import java.util.ArrayList;

/**
 * Reads the "blog" table and replaces its contents from the blog feed.
 */
public class BlogProviderContract extends BaseProviderContract {

	/**
	 * Returns all stored blog items ordered by _order.
	 */
	public static ArrayList<BlogItem> getBlogItems(Context context) {
		ArrayList<BlogItem> mItems = new ArrayList<BlogItem>();
		
		Cursor mCursor = getBlogItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		// A null or empty cursor gives an empty list, never null.
		if(mCursor != null && mCursor.getCount() > 0) {
			while(mCursor.moveToNext()) {
				BlogItem mItem = BlogItem.fromCursor(mCursor);
				mItems.add(mItem);
			}
		}
		if(mCursor != null) {
			mCursor.close();
		}
		
		return mItems;
	}
	
	/**
	 * Returns the first row in ascending _order, or null when the table holds no rows.
	 */
	public static BlogItem getLatestBlogItem(Context context) {
		
		Cursor mCursor = getBlogItemsCursor(context, null, null, null, null, null, "_order COLLATE LOCALIZED ASC");

		BlogItem mItem = null;
		if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToNext()) {
			mItem = BlogItem.fromCursor(mCursor);
		}
		if(mCursor != null) {
			mCursor.close();
		}
		return mItem;
	}
	
	/**
	 * Queries the blog table directly.
	 */
	public static Cursor getBlogItemsCursor(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		SQLiteDatabase db;
		db = DatabaseHelper.getInstance(context).getReadableDatabase();
		return db.query("blog", columns, selection, selectionArgs, groupBy, having, sortOrder);
	}
	
	/**
	 * Returns the first row whose id equals contentId, or null. A null contentId is bound as the
	 * text "null". The cursor is closed before returning.
	 */
	public static BlogItem getBlogItemFromId(Context context, String contentId) {
		BlogItem mItem = null;
		
		Cursor mCursor = getBlogItemsCursor(context, null, "id=?", new String[]{String.valueOf(contentId)}, null, null, "_order COLLATE LOCALIZED ASC");

		if(mCursor != null && mCursor.getCount() > 0) {
			if(mCursor.moveToNext()) {
				mItem = BlogItem.fromCursor(mCursor);
			}
		}
		
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		
		return mItem;
	}
	
	/**
	 * Creates a loader for the given uri sorted by _order.
	 */
	public static CursorLoader getBlogItemsLoader(Context context, Uri mCursorUri) {
		return new CursorLoader(context, mCursorUri, null, null, null,  "_order COLLATE LOCALIZED ASC");
	}
	
	/**
	 * Stores the results of the blog feed in the sqlite database and
	 * returns the number of items inserted, 0 if nothing was inserted or there were no changes.
	 */
	public static int insertBlogFromFeed(Context context, String feedUrl, String lastHash, BlogResponse blogResponse) {
		
		int count = 0;
		
		// Nothing is deleted or inserted, and no intent is fired, unless shouldUpdateFeed returns
		// true.
		if(FeedsProviderContract.shouldUpdateFeed(context, feedUrl, lastHash, "feed_liveblog")) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			
			// A null or empty response keeps the old rows, but the intent below still fires.
			if(blogResponse != null && blogResponse.content != null && !blogResponse.content.isEmpty()) {
				// replace the previous blog contents
				db.delete("blog", null, null);
				
				for(BlogItem item : blogResponse.content) {
					// Null items are skipped. insert returns -1 on failure, so only rows actually
					// stored are counted.
					if(item != null && db.insert("blog", null, item.getContentValues()) >= 0) {
						count++;
					}
				}
			}
			
			// tell the rest of the application that this feed has been updated...
			FeedHelper.fireSpecificDownloadedIntent(context, "feed_liveblog");
		}
        
        return count;
	}
}
