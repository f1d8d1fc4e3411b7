/*
 * Wraps a standard CursorLoader query so that the returned cursor starts with one placeholder row.
 * That row carries DUMMY_FIRST in its first column and null elsewhere, and all queried rows follow
 * it.
 */
package com.ibm.events.android.core.loaders;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

public class GolfPairingsPlayersCursorLoader extends CursorLoader {

	public GolfPairingsPlayersCursorLoader(Context context) {
		super(context);
	}
	
	public GolfPairingsPlayersCursorLoader(Context context, Uri contenturi,
			String[] columns, String where, String wherearg[], String order) {
		super(context, contenturi, columns, where, wherearg, order);
	}
	
	/**
	 * Marker stored in the first column of the placeholder row, which sets that row apart from the
	 * rows the query returned.
	 */
	public final static String DUMMY_FIRST = "-999";
	
	@Override
	public Cursor loadInBackground() {
		Cursor cursor = super.loadInBackground();
		
		MatrixCursor dcursor = new MatrixCursor(cursor.getColumnNames());
		
		// placeholder row placed ahead of the real results
		Object[] columns = new String[cursor.getColumnCount()];
		columns[0] = DUMMY_FIRST;
		dcursor.addRow(columns);
		
		// The placeholder comes first, so getCount is one more than the query's count. An empty
		// query still returns one row.
		MergeCursor ret = new MergeCursor(new Cursor[]{dcursor, cursor});
		
		return ret;
	}
}
