/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.AdtechInterstitialViewCallback,
 * which no registry here serves.
 */
package com.adtech.mobilesdk.publisher.view;

import com.adtech.mobilesdk.publisher.ErrorCause;

/**
 * Told how an interstitial's load went. Every method does nothing unless overridden; the landing
 * page is left to the SDK.
 */
public class AdtechInterstitialViewCallback implements OpenLandingPageListener {

    /** An ad was loaded and can be shown. */
    public void onAdSuccess() {
    }

    /**
     * No ad could be loaded.
     *
     * @param cause why
     */
    public void onAdFailure(ErrorCause cause) {
    }

    /** The shown ad was dismissed. */
    public void onAdDismiss() {
    }

    /** A custom mediation ad is to be loaded. */
    public void onCustomMediation() {
    }

    @Override
    public boolean shouldInterceptLandingPageOpening(String url, NonModalLandingPageHandlerCallback callback) {
        return false;
    }
}
