package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A {@link NewsListCursorAdapter} is an adapter for handling news lists.
 */
public class NewsListCursorAdapter extends ResourceCursorAdapter {

    /** Tag for debug */
    private static final String TAG = NewsListCursorAdapter.class.getSimpleName();

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Constructor for the news list adapter.
     *
     * @param context the context
     * @param layout the view item layout
     * @param c the cursor with the data to use
     * @param flags the flags for the adapter
     */
    public NewsListCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    /**
     * @see android.widget.CursorAdapter#bindView(android.view.View,
     *      android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reads the row at the cursor's current position, which the adapter sets before binding.
        NewsItem item = NewsItem.fromCursor(cursor);

        ImageView iv = (ImageView) view.findViewById(R.id.thumb);
        // Picks the thumbnail variant for the screen density before loading. item.images must not
        // be null.
        imageLoader.displayImage(AppApplication.getImageForDensity(context, item.images.thumb), iv);

        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(item.title);

        ImageView iconIv = (ImageView) view.findViewById(R.id.icon);
        // Set on every bind, so a recycled row always shows the news icon.
        iconIv.setImageResource(R.drawable.ic_latest_news);
    }

    /**
     * @see android.widget.CursorAdapter#getItem(int)
     */
    @Override
    public Object getItem(int pos) {
        final Cursor c = getCursor();
        // Moves the adapter's own cursor, so the cursor stays at pos after this call returns.
        c.moveToPosition(pos);
        return NewsItem.fromCursor(c);
    }

}
