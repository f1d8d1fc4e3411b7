/*
 * Lists navigation shortcuts, each row showing an item's title and a text-drawn icon, with the row
 * at selectedPosition drawn in the selected colours. setSelectedPosition only stores the index, so
 * rows pick up a new selection only when getView next runs for them.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.rg.R;

public class ShortcutAdapter extends ArrayAdapter<ActivityItem> {

	/**
	 * Starts at 0, so the first row is drawn as selected until another position is set.
	 */
	private int selectedPosition;

	public ShortcutAdapter(final Context context, final int layout, final ActivityItem[] items) {
		super(context, layout, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ActivityItem item = getItem(position);

		if (convertView == null) {
			final LayoutInflater vi = LayoutInflater.from(getContext());
			convertView = vi.inflate(R.layout.shortcut_list_item, parent, false);
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(item.getNavTitle(getContext()));
		
		TextView icon = (TextView) convertView.findViewById(R.id.icon);
		
		// Both branches set colours because a recycled row may still carry the selected colours
		// from another position.
		if (position == selectedPosition) {
			title.setTextColor(getContext().getResources().getColor(R.color.shortcut_text_selected));
			icon.setTextColor(getContext().getResources().getColor(R.color.shortcut_icon_color_selected));
		} else {
			title.setTextColor(getContext().getResources().getColor(R.color.shortcut_text));
			icon.setTextColor(getContext().getResources().getColor(R.color.shortcut_icon_color));
		}
		
		icon.setText(item.getNavIcon(getContext()));

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
