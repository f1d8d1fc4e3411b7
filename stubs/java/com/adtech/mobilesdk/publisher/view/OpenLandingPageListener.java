/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.OpenLandingPageListener, which no
 * registry here serves.
 */
package com.adtech.mobilesdk.publisher.view;

/**
 * Asked before an ad's landing page opens.
 */
public interface OpenLandingPageListener {

    /**
     * Told when a landing page the app opened itself is done.
     */
    interface NonModalLandingPageHandlerCallback {
    }

    /**
     * @param url the landing page
     * @param callback to tell when the app opens the page itself
     * @return true when the app opens the page itself
     */
    boolean shouldInterceptLandingPageOpening(String url, NonModalLandingPageHandlerCallback callback);
}
