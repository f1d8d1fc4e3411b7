/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.AdtechInterstitialView, which no
 * registry here serves. No ad server is rebuilt: asked to load, it shows nothing and reports a
 * failure to its callback.
 */
package com.adtech.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.adtech.mobilesdk.publisher.ErrorCause;

/**
 * A full-screen ad shown over the screen that holds it.
 */
public class AdtechInterstitialView extends AdtechAdView {

    private AdtechInterstitialViewCallback callback;

    /**
     * @param context the context
     * @param attrs the layout attributes
     */
    public AdtechInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param callback told how each load went
     */
    public void setViewCallback(AdtechInterstitialViewCallback callback) {
        this.callback = callback;
    }

    @Override
    void reportFailure(ErrorCause cause) {
        if (callback != null) {
            callback.onAdFailure(cause);
        }
    }
}
