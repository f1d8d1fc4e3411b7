/*
 * Binds home-screen entries to rows of the home_list_item layout. A row either shows an image
 * block (type icon, title and a thumbnail loaded asynchronously by the shared ImageLoader) or,
 * when the entry has no thumbnail, only a plain headline with that block hidden. The three type
 * icons are loaded once per adapter and shared by all rows.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.rg.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for the home screen content list.
 */
public class HomeAdapter extends ArrayAdapter<HomeItem> {

    /**
     * Process-wide loader singleton; displayImage works asynchronously, so a row's picture may
     * appear after getView has returned.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Field initializers run after the ArrayAdapter constructor returns, so getContext() already
     * holds the context passed in; the same Drawable instance is then set on every row of that
     * type.
     */
    Drawable news = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_news);

    Drawable photo = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_photos);

    Drawable video = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_video);

    /**
     * @param context the context
     * @param textViewResourceId the text view resource ID
     * @param items the home items
     */
    public HomeAdapter(final Context context, final int textViewResourceId, final ArrayList<HomeItem> items) {
        super(context, textViewResourceId, items);
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final HomeItem item = getItem(position);
        // Rows are recycled, so a reused view still carries the icon, text and visibility state of
        // whatever entry it last showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_list_item, parent, false);
        }
        TextView headline = (TextView) convertView.findViewById(R.id.headline);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // The thumbnail URL picks the row form: non-null shows the image block, null shows only
        // the headline.
        if (item.thumb != null) {
            // Reset to VISIBLE first because a recycled row may have had its icon hidden by the
            // default case below.
            convertView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            // type must be non-null here, since a switch on a null String throws
            // NullPointerException; for example "article" falls through to the news icon, while an
            // unlisted type such as "podcast" hides the icon.
            switch (item.type) {
                case "interview": // fall through
                case "article": // fall through
                case "news":
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(news);
                    break;

                case "gallery":
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(photo);
                    break;

                case "video":
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(video);
                    break;

                default: // we don't have an icon for this type
                    convertView.findViewById(R.id.icon).setVisibility(View.GONE);
            }

            title.setText(item.headline);
            title.setTypeface(Typeface.createFromAsset(title.getResources().getAssets(), "fonts/rg_title_reg.otf"));
            // The thumb value is used as the URL exactly as given, with no base prefix or density
            // selection.
            imageLoader.displayImage(item.thumb, thumb);

            convertView.findViewById(R.id.imageLayout).setVisibility(View.VISIBLE);
        }
        else {
            headline.setText(item.headline);
            headline.setTypeface(Typeface.createFromAsset(headline.getResources().getAssets(),
                    "fonts/rg_title_reg.otf"));
            // Hiding imageLayout removes the icon, thumbnail and title together.
            convertView.findViewById(R.id.imageLayout).setVisibility(View.GONE);
        }
        return convertView;
    }

}
