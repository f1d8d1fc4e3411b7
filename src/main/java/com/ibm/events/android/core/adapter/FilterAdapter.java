package com.ibm.events.android.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * An Abstract class with PlaceHolder methods to allow dataContent, such as, Players,
 * Matches, Schedules (days), to be appended with the 'dynamic' caption or text 
 * to be displayed.
 */
public abstract class FilterAdapter extends ResourceCursorAdapter {
    
    /** Default Constructor (Context, Cursor, Flags), using the simple spinner dropdown item layout */
    public FilterAdapter(Context context, Cursor c, int flags) {
        // The cursor must hold an _id column, as every CursorAdapter requires. This layout's root
        // is a TextView, matching the cast in bindView.
        super(context, android.R.layout.simple_spinner_dropdown_item, c, flags);
    }
    
    /** Constructor with a custom layout */
    public FilterAdapter(Context context, int layout, Cursor c, int flags) {
        // A custom layout's root view must also be a TextView.
        super(context, layout, c, flags);
    }
    
    /**
     * When getItemFromCursor returns null, the text is not set, so a recycled view keeps its
     * previous text.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    
        TextView tv = (TextView)view;
        Object item = getItemFromCursor(cursor);
        if (tv != null && item != null) {
            tv.setText(getDisplayText(item));
        }
    }

    /**
     * Display drop down text
     * @param item 
     * 		The item to display
     * @return the display text of the item
     * */
    public String getDropDownDisplayText(Object item) {
        // Override this to show different text in the drop-down list.
        return getDisplayText(item);
    };
    
    /**
     * A Place Holder to fetch the display item (String)
     * @param item
     * @return 
     * 		A single string, which is rendered in the list
     */
    public abstract String getDisplayText(Object item);
    
    /**
     * A Place Holder to fetch the display item from the database
     * @param c
     * @return
     * 		The item from the database
     */
    public abstract Object getItemFromCursor(Cursor c);
    
}
