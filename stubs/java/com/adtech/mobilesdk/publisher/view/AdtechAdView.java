/*
 * Part of the stand-in for the ad SDK's views, which no registry here serves: what the banner and
 * the interstitial share. No ad server is rebuilt: asked to load, a view shows nothing and reports
 * a failure to its callback.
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
 * An ad slot that loads no ad.
 */
abstract class AdtechAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdtechAdConfiguration configuration;

    AdtechAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param configuration where ads are asked for
     */
    public void setAdConfiguration(AdtechAdConfiguration configuration) {
        this.configuration = configuration;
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
                reportFailure(cause);
            }
        });
    }

    /**
     * Stops loading; a pending report is dropped.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Tells the view's callback, if any, why no ad came. */
    abstract void reportFailure(ErrorCause cause);
}
