package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.DrawsFeedItem;
import com.ibm.events.android.rg.R;

/**
 * A {@link DrawsListCursorAdapter} is an adapter for the list of draws, one row per event.
 */
public class DrawsListCursorAdapter extends ResourceCursorAdapter {

    /**
     * Constructor for the draws list adapter.
     *
     * @param context the context
     * @param layout the view item layout
     * @param c the cursor with the data to use
     * @param flags the flags for the adapter
     */
    public DrawsListCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    /**
     * Shows the event title of the row.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        DrawsFeedItem item = DrawsFeedItem.fromCursor(cursor);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(item.title);
    }

    /**
     * Returns the DrawsFeedItem of the row at pos.
     */
    @Override
    public Object getItem(int pos) {
        final Cursor c = getCursor();
        c.moveToPosition(pos);
        return DrawsFeedItem.fromCursor(c);
    }
}
