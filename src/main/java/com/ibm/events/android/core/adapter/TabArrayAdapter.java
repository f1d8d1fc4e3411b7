package com.ibm.events.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter for a row of tabs (see TabHelper). The selected tab uses its own layout; the first and
 * last tabs get their own backgrounds so the row has rounded ends. The layouts' root views must be
 * TextViews.
 */
public class TabArrayAdapter extends ArrayAdapter<String> {

	private final int layout;
	private final int selectedLayout;
	private final int selectedFirstBackground;
	private final int selectedLastBackground;
	private final int firstBackground;
	private final int lastBackground;
	private int selectedPosition = 0;

	/**
	 * @param context the context
	 * @param layout layout of a tab
	 * @param selectedLayout layout of the selected tab
	 * @param labels tab labels, left to right
	 * @param selectedFirstBackground background of the first tab when selected
	 * @param selectedLastBackground background of the last tab when selected
	 * @param firstBackground background of the first tab
	 * @param lastBackground background of the last tab
	 */
	public TabArrayAdapter(Context context, int layout, int selectedLayout, String[] labels,
			int selectedFirstBackground, int selectedLastBackground, int firstBackground, int lastBackground) {
		super(context, layout, labels);
		this.layout = layout;
		this.selectedLayout = selectedLayout;
		this.selectedFirstBackground = selectedFirstBackground;
		this.selectedLastBackground = selectedLastBackground;
		this.firstBackground = firstBackground;
		this.lastBackground = lastBackground;
	}

	/**
	 * Marks the selected tab and redraws the row.
	 * @param position index of the selected tab
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Views are not reused, since a tab's layout depends on whether it is selected.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean selected = position == selectedPosition;
		TextView tv = (TextView) LayoutInflater.from(getContext())
				.inflate(selected ? selectedLayout : layout, parent, false);
		tv.setText(getItem(position));
		if (position == 0) {
			tv.setBackgroundResource(selected ? selectedFirstBackground : firstBackground);
		} else if (position == getCount() - 1) {
			tv.setBackgroundResource(selected ? selectedLastBackground : lastBackground);
		}
		return tv;
	}
}
