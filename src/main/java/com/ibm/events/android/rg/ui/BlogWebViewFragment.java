/*
 * Intercepts every link tapped in the blog web view and routes it. A mobileapps link to an
 * article, gallery or video is looked up by its id query parameter in the local providers and
 * opens the matching detail screen. A match_centre link loads the localized match centre page into
 * the detail fragment. Any other link goes to the external browser. The progress bar is reset
 * before routing, and the web view itself never loads the tapped link.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.provider.NewsProviderContract;
import com.ibm.events.android.core.provider.VideoProviderContract;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.WebViewFragment;

public class BlogWebViewFragment extends WebViewFragment {

    private static final String TAG = BlogWebViewFragment.class.getSimpleName();

    @Override
    protected WebViewClient getCustomWebViewClient() {
        return new BlogHandlerClient();
    }

    public class BlogHandlerClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // When the base fragment has a progress bar, it is restarted from zero and shown
            // before routing.
            if (progress != null) {
                progress.setProgress(0);
                progress.setVisibility(View.VISIBLE);
            }

            Uri u = Uri.parse(url);
            Utils.log(TAG, "url=" + url + " getScheme=" + u.getScheme() + " getHost=" + u.getHost());

            if (u.getScheme().equalsIgnoreCase("mobileapps")
                    && u.getHost().equalsIgnoreCase("article")) {

                //look up the article and transition to it
                String articleId = u.getQueryParameter("id");
                NewsItem nItem = NewsProviderContract.getNewsItemFromId(getActivity(), articleId);

                // The article opens only when it has a non-empty mobile_android URL; an unknown id
                // or a missing URL makes the tap do nothing.
                if (nItem != null && nItem.url != null && nItem.url.get("mobile_android") != null
                        && nItem.url.get("mobile_android").length() > 0) {

                    Intent intent = new Intent(getActivity(),
                            NewsDetailActivity.class);
                    intent.putExtra("url", nItem.url.get("mobile_android"));
                    intent.putExtra("title", nItem.title);
                    intent.putExtra("share", nItem.url.get("share"));
                    startActivity(intent);

                }

            } else if (u.getScheme().equalsIgnoreCase("mobileapps")
                    && u.getHost().equalsIgnoreCase("gallery")) {

                //look up the gallery and transition to it
                String galleryId = u.getQueryParameter("id");

                GalleryItem galleryItem = GalleryProviderContract.getGalleryItemFromId(getActivity(), galleryId);
                if (galleryItem != null) {
                    Intent intent = new Intent(getActivity(), PhotosDetailActivity.class);
                    // The gallery screen receives the photo list itself rather than an id.
                    intent.putExtra("images", galleryItem.imageItems.photos);
                    intent.putExtra("title", galleryItem.title);
                    startActivity(intent);
                }

            } else if (u.getScheme().equalsIgnoreCase("mobileapps")
                    && u.getHost().equalsIgnoreCase("video")) {

                //look up the video and transition to it
                String videoId = u.getQueryParameter("id").toLowerCase();

                // The id was lowercased before this lookup, and the match centre id is lowercased
                // the same way.
                VideoItem vItem = VideoProviderContract.getVideoItemFromId(getActivity(), videoId);

                if (vItem != null) {

                    final Intent intent = new Intent(getActivity(),
                            VideoDetailActivity.class);
                    intent.putExtra("id", vItem.id);
                    intent.putExtra("title", vItem.title);
                    intent.putExtra("filter", vItem.type);
                    intent.putExtra("abstract", vItem.abstractContent);
                    intent.putExtra("preroll", vItem.preroll);
                    // The share URL and mp4 are added only when the item carries them; the other
                    // extras are passed even if null.
                    if (vItem.url != null) {
                        intent.putExtra("share", vItem.url.get("share"));
                    }
                    if (vItem.media != null) {
                        intent.putExtra("mp4", vItem.media.mp4);
                    }

                    //make sure there is a network connection
                    new CheckNetworkConnection(getActivity()) {
                        @Override
                        public void connectionSuccess() {
                            startActivity(intent);
                        }
                    };
                }

            } else if (u.getScheme().equalsIgnoreCase("mobileapps")
                    && u.getHost().equalsIgnoreCase("match_centre")) {

                //load the match centre page for the match
                String id = u.getQueryParameter("id").toLowerCase();

                WebViewFragment detailFragment;
                // The url_slamtracker setting is localized, and every "%s" in it is replaced by
                // the id; e.g. a template ending "/%s" with id "abc" ends "/abc".
                String matchCentreUrl = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting("url_slamtracker")).replace("%s", id);

                detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
                // The match centre page replaces the detail fragment's current content on this
                // screen rather than starting a new activity.
                detailFragment.loadWebViewUrl(matchCentreUrl);
            } else {
                // Other links are sent to the external browser
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // NEW_TASK lets the browser open in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
            // Returning true for every URL stops the WebView from loading any tapped link itself,
            // including links whose lookup found nothing.
            return true;
        }
    }
}
