package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.CustomDrawablePageIndicator;

import java.util.ArrayList;

/**
 * Adapter showing a drawable for each page indicator, selected or default.
 */
public class CustomDrawablePageIndicatorAdapter extends ArrayAdapter<CustomDrawablePageIndicator.DrawablePageIndicator> {

    /**
     * Starts at 0, so the first indicator shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    /**
     * @param context the context
     * @param textViewResourceId the text view resource ID
     * @param indicators the page indicators
     */
    public CustomDrawablePageIndicatorAdapter(final Context context, final int textViewResourceId,
            final ArrayList<CustomDrawablePageIndicator.DrawablePageIndicator> indicators) {
        super(context, textViewResourceId, indicators);
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_drawable_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.image);
        // Both branches set the image, so a recycled view never keeps the drawable of the page it
        // showed before.
        if (position == selectedPosition) {
            icon.setImageDrawable(convertView.getResources().getDrawable(getItem(position).drawableSelected));
        }
        else {
            icon.setImageDrawable(convertView.getResources().getDrawable(getItem(position).drawableDefault));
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
        // Only stores the position; nothing is redrawn until the list rebinds its views, for
        // example after notifyDataSetChanged.
        this.selectedPosition = position;
    }

}
