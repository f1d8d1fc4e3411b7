package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A {@link PhotosListCursorAdapter} is an adapter for handling photo gallery
 * lists.
 */
public class PhotosListCursorAdapter extends ResourceCursorAdapter {

    /** Tag for debug */
    private static final String TAG = PhotosListCursorAdapter.class.getSimpleName();

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Constructor for the photo gallery adapter.
     *
     * @param context the context
     * @param layout the view item layout
     * @param c the cursor with the data to use
     * @param flags the flags for the adapter
     */
    public PhotosListCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    /**
     * @see android.widget.CursorAdapter#bindView(android.view.View,
     *      android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reads the row the adapter has already moved the cursor to before binding.
        GalleryItem item = GalleryItem.fromCursor(cursor);
        TextView tv = (TextView) view.findViewById(R.id.title);
        // The typeface is created from assets on every bind, and the file must exist under
        // assets/fonts.
        tv.setTypeface(Typeface.createFromAsset(tv.getResources().getAssets(), "fonts/rg_title_bold.otf"));
        tv.setText(item.title);

        ImageView iv = (ImageView) view.findViewById(R.id.thumb);
        // item.imageItems must not be null. The thumbnail URL is chosen for the screen density.
        imageLoader.displayImage(AppApplication.getImageForDensity(context, item.imageItems.thumb), iv);
        // Resolves the density URL a second time, only to log it.
        Log.d(TAG, "image density=" + AppApplication.getImageForDensity(context, item.imageItems.thumb));
    }

    /**
     * @see android.widget.CursorAdapter#getItem(int)
     */
    @Override
    public Object getItem(int pos) {
        final Cursor c = getCursor();
        // Moves the adapter's own cursor, so the cursor stays at pos after this call returns.
        c.moveToPosition(pos);
        return GalleryItem.fromCursor(c);

    }

}
