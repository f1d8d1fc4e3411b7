/*
 * Shows a player's related content items in the same home_list_item rows used on the home screen.
 * An item with a thumbnail gets a type icon, its title and an image whose URL is a configured base
 * joined to the item's thumb path. An item without one shows only its title in the headline view,
 * with the image block hidden.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.PlayerRelatedContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for content related to a player.
 */
public class PlayerRelatedContentAdapter extends ArrayAdapter<PlayerRelatedContent.ContentResult> {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Created after the superclass constructor has set the context, and shared by every row of the
     * matching type.
     */
    Drawable news = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_news);

    Drawable photo = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_photos);

    Drawable video = ContextCompat.getDrawable(getContext(), R.drawable.ic_latest_video);

    /**
     * Constructor.
     *
     * @param context the context
     * @param textViewResourceId the view resource ID
     * @param items the content items
     */
    public PlayerRelatedContentAdapter(final Context context, final int textViewResourceId,
            final List<PlayerRelatedContent.ContentResult> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PlayerRelatedContent.ContentResult item = getItem(position);
        // Recycled rows keep the state of their last item, which is why the icon and imageLayout
        // visibility are set explicitly in each branch.
        if (convertView == null) {
            // use the home view behavior
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_list_item, parent, false);
        }
        TextView headline = (TextView) convertView.findViewById(R.id.headline);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        if (item.thumb != null) {
            // A prior default case may have hidden the icon on this recycled view, so it is made
            // visible again before choosing a drawable.
            convertView.findViewById(R.id.icon).setVisibility(View.VISIBLE);

            // A null type throws NullPointerException on this String switch; "interview" and
            // "article" share the news icon, and unlisted types hide it.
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

            // Read from CoreSettings on every bind; the base and thumb are concatenated directly
            // with no separator, so base "B/" and thumb "p.jpg" give "B/p.jpg".
            String ceeThumbsImages = CoreSettings.getInstance().getSetting("url_player_related_content_base");
            title.setText(item.title);
            imageLoader.displayImage(ceeThumbsImages + item.thumb, thumb);

            convertView.findViewById(R.id.imageLayout).setVisibility(View.VISIBLE);
        }
        else {
            // No typeface is applied in either branch here, so text keeps the layout's font.
            headline.setText(item.title);
            convertView.findViewById(R.id.imageLayout).setVisibility(View.GONE);
        }

        return convertView;
    }
}
