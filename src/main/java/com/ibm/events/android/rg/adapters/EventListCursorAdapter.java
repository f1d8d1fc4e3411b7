package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.EventGuideItem;
import com.ibm.events.android.rg.R;

/**
 * A {@link EventListCursorAdapter} is an adapter for handling event guide
 * lists.
 */
public class EventListCursorAdapter extends ResourceCursorAdapter {

    /**
     * Constructor for the event list adapter.
     *
     * @param context the context
     * @param layout the view item layout
     * @param c the cursor with the data to use
     * @param flags the flags for the adapter
     */
    public EventListCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    /**
     * @see android.widget.CursorAdapter#bindView(android.view.View,
     *      android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reads the row the adapter has already moved the cursor to before binding.
        EventGuideItem item = EventGuideItem.fromCursor(cursor);

        TextView tv = (TextView) view.findViewById(R.id.title);
        // The typeface is created from assets on every bind, and the file must exist under
        // assets/fonts.
        tv.setTypeface(Typeface.createFromAsset(tv.getResources().getAssets(), "fonts/rg_title_bold.otf"));
        tv.setText(item.title);


    }

    /**
     * @see android.widget.CursorAdapter#getItem(int)
     */
    @Override
    public Object getItem(int pos) {
        final Cursor c = getCursor();
        // Moves the adapter's own cursor, so the cursor stays at pos after this call returns.
        c.moveToPosition(pos);
        return EventGuideItem.fromCursor(c);
    }


}
