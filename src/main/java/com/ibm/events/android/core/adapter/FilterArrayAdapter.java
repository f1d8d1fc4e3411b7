package com.ibm.events.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list-based counterpart of FilterAdapter: a spinner adapter over an array of filter values.
 * Subclasses say how a value is shown; the layouts' root views must be TextViews.
 */
public abstract class FilterArrayAdapter extends ArrayAdapter<Object> {

	/**
	 * @param context the context
	 * @param layout layout of the closed spinner's view, a TextView
	 * @param items the filter values
	 */
	@SuppressWarnings("unchecked")
	public FilterArrayAdapter(Context context, int layout, ArrayList items) {
		super(context, layout, items);
	}

	/**
	 * The closed spinner shows getDisplayText of the value.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getDisplayText(getItem(position)));
		return tv;
	}

	/**
	 * The drop-down list shows getDropDownDisplayText of the value.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		tv.setText(getDropDownDisplayText(getItem(position)));
		return tv;
	}

	/**
	 * Text of a value in the drop-down list; the display text unless overridden.
	 * @param item the value
	 * @return the text
	 */
	public String getDropDownDisplayText(Object item) {
		return getDisplayText(item);
	}

	/**
	 * Text of a value in the closed spinner.
	 * @param item the value
	 * @return the text
	 */
	public abstract String getDisplayText(Object item);
}
