/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.AdtechBannerViewCallback, which no
 * registry here serves.
 */
package com.adtech.mobilesdk.publisher.view;

import com.adtech.mobilesdk.publisher.ErrorCause;

/**
 * Told how a banner's load went. Every method does nothing unless overridden.
 */
public class AdtechBannerViewCallback {

    /** An ad was loaded and shown. */
    public void onAdSuccess() {
    }

    /**
     * An ad was loaded and shown, with the server's signals.
     *
     * @param signals the signals
     */
    public void onAdSuccessWithSignal(int... signals) {
    }

    /**
     * No ad was shown.
     *
     * @param cause why
     */
    public void onAdFailure(ErrorCause cause) {
    }

    /**
     * No ad was shown, with the server's signals.
     *
     * @param cause why
     * @param signals the signals
     */
    public void onAdFailureWithSignal(ErrorCause cause, int... signals) {
    }
}
