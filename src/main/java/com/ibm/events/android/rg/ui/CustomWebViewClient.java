package com.ibm.events.android.rg.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.events.android.core.ui.GenericActivity;
import com.ibm.events.android.core.util.Utils;

/**
 * Link handling shared by the app's web pages: web links load in the view, "mobileapps" links that
 * no screen handled are dropped, and other links (mail, phone, store) go to the app that handles
 * them. A page that fails to load shows the screen's no connection message.
 */
public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = CustomWebViewClient.class.getSimpleName();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("mobileapps")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Utils.log(TAG, "no app for " + url);
            }
        } else {
            Utils.log(TAG, "unhandled link " + url);
        }
        return true;
    }

    /**
     * Called for a page that failed to load (not for its parts): the screen shows its no
     * connection message.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Utils.log(TAG, "failed " + failingUrl + ": " + description);
        if (view.getContext() instanceof GenericActivity) {
            ((GenericActivity) view.getContext()).showNoConnectionMessage();
        }
    }
}
