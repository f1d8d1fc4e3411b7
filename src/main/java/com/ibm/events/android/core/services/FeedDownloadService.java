/*
 * Runs a repeating feed download loop on a background HandlerThread for as long as the service
 * exists. Each tick rereads the interval and timeout settings and starts a base feed download
 * through FeedHelper unless one is still marked in progress. When it starts a download, it also
 * records the start time in the default SharedPreferences; every tick then reschedules itself. The
 * isDownloading flag is cleared by whichever comes first: a FEEDS_UPDATED or NO_FEEDS_UPDATED
 * local broadcast, or the timeout. Both paths run on the same handler thread as the tick, so the
 * flag is only touched from that thread.
 */
package com.ibm.events.android.core.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ibm.events.android.core.R;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.util.Date;

public class FeedDownloadService extends Service {
    
    /**
     * TAG used for logging
     */
    private static final String TAG = FeedDownloadService.class.getSimpleName();
    
    /**
     * Action indicating new feed content received by service
     */
    public static final String FEEDS_UPDATED = "com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED";
    
    /**
     * Action indicating no new data received by service
     */
    public static final String NO_FEEDS_UPDATED = "com.ibm.events.android.core.services.FeedDownloadServices.NO_FEEDS_UPDATED";
    
    /**
     * Whether a feed download is currently in progress
     */
    private boolean isDownloading = false;
    
    /**
     * Keeps track of whether or not the service is running
     */
    private static boolean sIsRunning = false;
    
    private Looper mServiceLooper;
    
    private HandlerThread mHandlerThread;
    
    /**
     * Bound to the background thread's Looper; every tick and every completion update runs through
     * it.
     */
    private Handler mHandler;
    
    private Handler mTimeoutHandler;
    
    /**
     * Milliseconds between ticks, reread from settings at the start of each tick.
     */
    int downloadInterval;
    
    /**
     * Milliseconds after a download starts before isDownloading is forced back to false.
     */
    int downloadTimeout;
    
    /**
     * Fallback of 30000 ms, which is 30 seconds.
     */
    int downloadIntervalDefault = 30000;
    
    /**
     * Fallback of 120000 ms, which is 2 minutes.
     */
    int downloadTimeoutDefault = 120000;
    
    private Runnable mDownloadRunnable = new Runnable() {
        
        @Override
        public void run() {
            
            Utils.log(TAG, "isDownloading=" + isDownloading);
            
            updateIntervalsFromSettings();
            
            if (!isDownloading) {
                
                Utils.log(TAG, "invoking feed download");
                FeedHelper.downloadBaseFeed(getApplicationContext());
                isDownloading = true;
                
                // create a handler that will flag the service as able to download if after a certain time the isDownloading flag is still set
                mTimeoutHandler = new Handler();
                // Created on the handler thread, so this Handler uses that thread's Looper and the
                // timeout runs there too; each new download replaces the earlier reference.
                mTimeoutHandler.postDelayed(mTimeoutRunnable, downloadTimeout);
                
                // record the time of the last feed update
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Date currentDate = new Date();
                // commit writes synchronously on this background thread, and the stored time marks
                // when the download started, not when it finished.
                prefs.edit().putLong(getString(R.string.pref_feeds_last_updated), currentDate.getTime()).commit();
            }
            
            // Removing first keeps a single pending tick even if this runnable was already queued;
            // with an interval of 30000, the next tick runs about 30 s after this one.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, downloadInterval);
        }
    };
    
    /**
     * Runnable to handle instances where we stay waiting forever waiting for a feed download response
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        
        @Override
        public void run() {
            
            // Lets the next tick start a download even if no completion broadcast ever arrives.
            isDownloading = false;
            
            if (mTimeoutHandler != null) {
                
                mTimeoutHandler.removeCallbacks(this);
            }
        }
    };
    
    /**
     * {@link BroadcastReceiver} used to ensure we know when feed update operations are complete
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Moves the update onto the background thread so isDownloading and mTimeoutHandler
            // change on the same thread as the ticks.
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    
                    isDownloading = false;
                    
                    if (mTimeoutHandler != null) {
                        
                        // Cancels the pending timeout so it cannot fire later and clear the flag
                        // during a newer download.
                        mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                        mTimeoutHandler = null;
                    }
                }
            });
        }
    };
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.log(TAG, "onStartCommand() fired");
        // The system will not recreate the service after killing it; the loop is started by
        // onCreate, not here.
        return START_NOT_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        Utils.log(TAG, "onCreate() fired");

        setIsRunning(true);
        
        updateIntervalsFromSettings();
        
        mHandlerThread = new HandlerThread("FeedDownloadService", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        
        mServiceLooper = mHandlerThread.getLooper();
        
        mHandler = new Handler(mServiceLooper);
        
        // The first tick runs as soon as the thread handles it, without waiting one interval.
        mHandler.post(mDownloadRunnable);

        // Both actions go to the same receiver because either one means the download has ended.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(FEEDS_UPDATED));
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(NO_FEEDS_UPDATED));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mHandler != null) {
            
            mHandler.removeCallbacks(mDownloadRunnable);
        }
        
        // One call removes both registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        
        if (mHandlerThread != null) {
            
            // Quitting the Looper discards its pending messages, including any timeout still
            // queued.
            mHandlerThread.quit();
        }
        
        setIsRunning(false);
    }

    public static void setIsRunning(boolean isRunning) {

        Utils.log(TAG, "setIsRunning=" + isRunning);
        
        sIsRunning = isRunning;
    }

    /**
     * Static, so it reflects the onCreate or onDestroy of whichever instance ran last.
     */
    public static boolean isRunning() {

        return sIsRunning;
    }
    
    /**
     * Updates the download interval and download timeout using the latest values in {@link CoreSettings} if they exist
     */
    private void updateIntervalsFromSettings() {
        
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
        // such values fall back to the defaults: "abc" gives 120000, while "60000" gives 60000.
        // Zero or negative numbers parse and are used as they are, and a delay of 0 schedules the
        // next tick at once.
        String loadingTimeoutString = CoreSettings.getInstance().getSetting("feed_download_timeout");
        
        Utils.log(TAG, "download timeout setting value = " + loadingTimeoutString);
        
        try {
            
            downloadTimeout = Integer.parseInt(loadingTimeoutString);
        } catch (NumberFormatException nfe) {
            
            downloadTimeout = downloadTimeoutDefault;
        }
        
        Utils.log(TAG, "setting downloadTimeout to " + downloadTimeout);
        
        String downloadIntervalString = CoreSettings.getInstance().getSetting("feed_download_interval");
        
        Utils.log(TAG, "download interval setting value = " + downloadIntervalString);
        
        try {
            
            downloadInterval = Integer.parseInt(downloadIntervalString);
        } catch (NumberFormatException nfe) {
            
            downloadInterval = downloadIntervalDefault;
        }
        
        Utils.log(TAG, "setting download interval to " + downloadInterval);
    }
}
