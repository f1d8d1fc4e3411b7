package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.rg.R;

import java.util.Locale;

/**
 * Adapter for the navigation drawer entries.
 */
public class DrawerAdapter extends ArrayAdapter<ActivityItem> {

    /**
     * Defaults to 0, so the first drawer entry is highlighted until another position is set.
     */
    private int selectedPosition;


    /**
     * @param context the context
     * @param textViewResourceId the text view resource ID
     * @param items the drawer items
     */
    public DrawerAdapter(final Context context, final int textViewResourceId, final ActivityItem[] items) {
        super(context, textViewResourceId, items);
    }


    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ActivityItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
        icon.setImageDrawable(item.getNavIconDrawable(getContext()));
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // Upper-cased with the US locale so the result does not change with the device language;
        // some locales map letters differently, such as the Turkish dotted i.
        title.setText(item.getNavTitle(getContext()).toUpperCase(Locale.US));
        // The background is set in both branches because a recycled row may still carry the
        // selected colour.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.drawer_background_selected));
        }
        else {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.drawer_background));
        }

        return convertView;
    }

    /**
     * Call to set the currently-selected position in order to show that item as
     * selected.
     *
     * @param position the position
     */
    public void setSelectedPosition(final int position) {
        // Only stores the position; rows keep their old background until the list rebinds them.
        this.selectedPosition = position;
    }
}
