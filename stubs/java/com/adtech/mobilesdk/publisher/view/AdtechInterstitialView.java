/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.view.AdtechInterstitialView, which no
 * registry here serves. No ad server is rebuilt: asked to load, it shows nothing and reports a
 * failure to its callback.
 */
package com.adtech.mobilesdk.publisher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.adtech.mobilesdk.publisher.ErrorCause;
import com.adtech.mobilesdk.publisher.configuration.AdtechAdConfiguration;

/**
 * A full-screen ad shown over the screen that holds it.
 */
public class AdtechInterstitialView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdtechAdConfiguration configuration;
    private AdtechInterstitialViewCallback callback;

    /**
     * @param context the context
     */
    public AdtechInterstitialView(Context context) {
        super(context);
    }

    /**
     * @param context the context
     * @param attrs the layout attributes
     */
    public AdtechInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param configuration where ads are asked for
     */
    public void setAdConfiguration(AdtechAdConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @param callback told how each load went
     */
    public void setViewCallback(AdtechInterstitialViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks for an ad; the callback is told on the main thread that none came.
     */
    public void load() {
        handler.removeCallbacksAndMessages(null);
        final ErrorCause cause = configuration != null && configuration.isValid()
                ? ErrorCause.NO_AD : ErrorCause.INVALID_CONFIGURATION;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdFailure(cause);
                }
            }
        });
    }

    /**
     * Stops loading; a pending report is dropped.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
