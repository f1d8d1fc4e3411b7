/*
 * Loads a query with the standard CursorLoader and prepends one placeholder row. That row has
 * DUMMY_FIRST in the first column and nulls in the rest, and the query's rows follow unchanged.
 */
package com.ibm.events.android.core.loaders;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

public class GolfScoresPar3ClosestCursorLoader extends CursorLoader {

	public GolfScoresPar3ClosestCursorLoader(Context context) {
		super(context);
	}
	
	public GolfScoresPar3ClosestCursorLoader(Context context, Uri contenturi,
			String[] columns, String where, String wherearg[], String order) {
		super(context, contenturi, columns, where, wherearg, order);
	}
	
	public final static String DUMMY_FIRST = "-999";
	
	@Override
	public Cursor loadInBackground() {
		Cursor cursor = super.loadInBackground();
		
		MatrixCursor dcursor = new MatrixCursor(cursor.getColumnNames());
		
		// placeholder row placed ahead of the real results
		Object[] columns = new String[cursor.getColumnCount()];
		columns[0] = DUMMY_FIRST;
		dcursor.addRow(columns);
		
		// Merging puts the placeholder at position 0, so the first real row moves to position 1.
		MergeCursor ret = new MergeCursor(new Cursor[]{dcursor, cursor});
		
		return ret;
	}
}
