/*
 * Provides a schedule web view that catches links with scheme mobileapps and host slamTracker, and
 * opens SlamTrackerActivity with the link's id query parameter as the matchId extra. Every other
 * URL goes to the base client's handling.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.events.android.rg.base.WebViewFragment;

public class ScheduleWebViewFragment extends WebViewFragment {

    @Override
    protected WebViewClient getCustomWebViewClient() {
        return new ScheduleHandlerClient();
    }

    public class ScheduleHandlerClient extends CustomWebViewClient {

        public ScheduleHandlerClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final Uri uri = Uri.parse(url);

            boolean handled = false;

            if (uri.getScheme().equals("mobileapps") && uri.getHost().equals("slamTracker")) {
                final String id = uri.getQueryParameter("id");
                final Intent intent = new Intent(getActivity(), SlamTrackerActivity.class);
                intent.putExtra("matchId", id);
                startActivity(intent);
                // Returning true tells the WebView not to load the URL itself.
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    }
}
