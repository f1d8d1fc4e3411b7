/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.AdtechBannerView, which no
 * registry here serves. No ad server is rebuilt: asked to load, it shows nothing and reports a
 * failure to its callback.
 */
package com.adtech.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.adtech.mobilesdk.publisher.ErrorCause;

/**
 * A banner ad slot.
 */
public class AdtechBannerView extends AdtechAdView {

    private AdtechBannerViewCallback callback;

    /**
     * @param context the context
     * @param attrs the layout attributes
     */
    public AdtechBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param callback told how each load went
     */
    public void setViewCallback(AdtechBannerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    void reportFailure(ErrorCause cause) {
        if (callback != null) {
            callback.onAdFailure(cause);
        }
    }
}
