/*
 * Spinner filter adapter built on FilterAdapter over a cursor, and both of its overrides return
 * null for every row.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;

import com.ibm.events.android.core.adapter.FilterAdapter;

public class SpinnerFilterAdapter extends FilterAdapter {

	public SpinnerFilterAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public Object getItemFromCursor(Cursor c) {
		return null;
	}

	@Override
	public String getDisplayText(Object item) {
		return null;
	}

}
