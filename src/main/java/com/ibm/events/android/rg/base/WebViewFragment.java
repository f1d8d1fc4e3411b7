package com.ibm.events.android.rg.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.ui.CustomWebViewClient;

/**
 * Shows a web page of the app (guest info, social, schedule, news article, ...) with a progress
 * bar while it loads. Subclasses handle the page's links through getCustomWebViewClient.
 */
public class WebViewFragment extends AppFragment {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * When true, links tapped in the loaded page open outside the app instead of in this view.
     */
    public boolean useExternal = false;

    /**
     * Shows the loading progress of the page; hidden once it has loaded.
     */
    protected ProgressBar progress;

    private WebView webView;

    /**
     * The last url asked for; kept until the view exists when it is asked for earlier.
     */
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_frag, container, false);
        progress = (ProgressBar) v.findViewById(R.id.progressBar);
        webView = (WebView) v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(getCustomWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return v;
    }

    /**
     * The client that handles the page's links. The default one opens links outside the app when
     * useExternal is set and otherwise works as CustomWebViewClient does.
     */
    protected WebViewClient getCustomWebViewClient() {
        return new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (useExternal) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, link);
            }
        };
    }

    /**
     * Loads the page; a null url is ignored.
     * @param url address of the page
     */
    public void loadWebViewUrl(String url) {
        Utils.log(TAG, "loadWebViewUrl " + url);
        if (url == null) {
            return;
        }
        this.url = url;
        if (webView != null) {
            if (progress != null) {
                progress.setProgress(0);
                progress.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Whether a page has been asked for.
     */
    public boolean hasContent() {
        return url != null;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
