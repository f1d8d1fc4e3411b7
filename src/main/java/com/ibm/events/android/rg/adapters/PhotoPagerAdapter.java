package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.ImageItemPhoto;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for view pager that holds the photo gallery photos.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Interface for listening for when a photo is clicked, so we can change
     * hide and show details panel.
     */
    public interface OnPhotoClickedListener {

        /**
         *
         * @param show whether or not to show the details
         */
        void showDetails(boolean show);
    }

    /**
     * Delay in milliseconds (3 seconds) before the landscape details hide themselves.
     */
    private int captionShowTimeout = 3000;

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ImageItemPhoto> photos;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private OnPhotoClickedListener listener;

    /**
     * Creates a new pager adapter.
     * @param context the context
     * @param photos the images to show
     * @param listener the listener
     */
    public PhotoPagerAdapter(final Context context,
                              final ArrayList<ImageItemPhoto> photos,
                              final OnPhotoClickedListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    /**
     * A list with one photo gives no pages. An empty list would make this -1.
     */
    @Override
    public int getCount() {
        // the first photo in the list is not shown as a page
        return photos.size() - 1;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page object is the inflated view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.photos_detail_pager_frag, container, false);

        // offset the page by 1 to skip the first photo in the list
        ImageItemPhoto photo = photos.get(position + 1);
        // For a null photo the inflated view is returned without being added to the container.
        if (photo != null) {
            String captionText = photo.caption;
            TextView credit = (TextView) itemView.findViewById(R.id.credit);

            if (credit != null) {
                // photo.credit must not be null. An empty credit hides the credit line.
                if (!photo.credit.isEmpty()) {
                    credit.setText(String.format(context.getString(R.string.photo_detail_credit), photo.credit));
                }
                else { // hide credit
                    credit.setVisibility(View.GONE);
                }
            }
            else {
                // no separate credit view, so combine credit into the caption
                captionText = String.format(context.getString(R.string.photo_detail_caption_combined),
                        captionText,
                        String.format(context.getString(R.string.photo_detail_credit), photo.credit));
            }
            final TextView caption = (TextView) itemView.findViewById(R.id.caption);
            // captionText must not be null here. In the combined layout it always holds at least
            // the formatted credit.
            if (!captionText.isEmpty()) {
                caption.setText(captionText);
            }
            else { // hide caption
                caption.setVisibility(View.GONE);
            }

            // show image number etc (aka pagination)
            final TextView pagination = (TextView) itemView.findViewById(R.id.pagination);

            // Example: on the third page of a gallery of 6 photos, position is 2 and getCount() is
            // 5, so the text reads 3 of 5 because the first photo is not counted.
            String paginationText = String.format(itemView.getResources()
                    .getString(R.string.photos_detail_pagination),
                    position + 1, // add one, since 0% doesn't make sense etc
                    getCount());

            pagination.setText(paginationText);

            final ImageView iv = ((ImageView) itemView.findViewById(R.id.image));
            imageLoader.displayImage(AppApplication.getImageForDensity(context, photo), iv);

            // in landscape, auto-hide the details and toggle them on tap
            if (context.getResources().getBoolean(R.bool.islandscape)) {
                // hide after delay
                final Handler hideHandler = new Handler();
                final Runnable hideDetails = new Runnable() {

                    @Override
                    public void run() {
                        caption.setVisibility(View.GONE);
                        pagination.setVisibility(View.GONE);
                        listener.showDetails(false);
                    }
                };
                hideHandler.postDelayed(hideDetails, captionShowTimeout);

                // show or hide on click
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // switch visibility on tap
                        if (caption.getVisibility() == View.VISIBLE) {
                            caption.setVisibility(View.GONE);
                            pagination.setVisibility(View.GONE);
                            listener.showDetails(false);
                        }
                        else {
                            caption.setVisibility(View.VISIBLE);
                            pagination.setVisibility(View.VISIBLE);
                            listener.showDetails(true);
                        }
                        // auto hide after delay
                        hideHandler.removeCallbacks(hideDetails);
                        hideHandler.postDelayed(hideDetails, captionShowTimeout);
                    }
                });
            }

            // add to container
            container.addView(itemView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The cast requires the page object to be a ViewGroup, which is what inflating the page
        // layout returned.
        container.removeView((ViewGroup) object);
    }
}
