/*
 * Plays the radio stream. One loader queries live video rows filtered to the "radio" category and
 * hands the first row to the RadioPlayerFragment in the layout. The loader starts in onCreate and
 * restarts on each resume and whenever a local feeds-updated broadcast arrives. The receiver is
 * registered in onResume and unregistered in onPause, so it fires only while the activity is in
 * the foreground. Volume key releases are reported to the player fragment before normal key
 * dispatch.
 */
package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.ibm.events.android.core.feed.json.LiveVideoItem;
import com.ibm.events.android.core.provider.LiveVideoProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.providers.AppContentProvider;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

public class RadioActivity extends AppActivity implements
        IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Looked up again in each onResume; it is null if the layout has no such fragment, which
     * onLoadFinished checks before use.
     */
    private  RadioPlayerFragment playerFragment;
    /**
     * Holds the activity so the anonymous receiver can pass it as the loader callbacks.
     */
    private Activity radioActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting forces a fresh query on every return, so stream data that changed while
        // paused is picked up.
        getLoaderManager().restartLoader(0, null, this);
        AnalyticsWrapper.changeActivityState(getString(R.string.act_radio));
        playerFragment = (RadioPlayerFragment) getFragmentManager()
                .findFragmentById(R.id.radio_player_frag);

        IntentFilter intentFilterUpdated = new IntentFilter();
        intentFilterUpdated.addAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(feedsUpdatedReceiver,
                intentFilterUpdated);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri;
        String intent_category = "radio";
        // For example, the live_video table URI with "filter/radio" appended, so the provider
        // returns only radio rows.
        baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("live_video"), "filter/"
                + intent_category);
        return LiveVideoProviderContract.getLiveVideoItemsLoader(this, baseUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        RadioPlayerFragment radioPlayer;
        // Only the first row is used; an empty cursor leaves the player's current stream
        // unchanged.
        if (data.getCount() > 0) {
            data.moveToPosition(0);
            LiveVideoItem item = LiveVideoItem.fromCursor(data);
            radioPlayer = playerFragment;
            if (radioPlayer != null && radioPlayer.isInLayout()) {
                radioPlayer.setStreamItem(item);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsUpdatedReceiver);
    }

    private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RadioPlayerFragment radioPlayer = playerFragment;
            // Reloads only while the player fragment sits in the layout; the restart replaces the
            // running query so the updated feed is read.
            if (radioPlayer.isInLayout()) {
                getLoaderManager().restartLoader(0, null, (LoaderManager.LoaderCallbacks<Cursor>) radioActivity);
            }
        }
    };

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.radio_act;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            RadioPlayerFragment frag = (RadioPlayerFragment) getFragmentManager().findFragmentById(R.id.radio_player_frag);

            int action = event.getAction();
            int keyCode = event.getKeyCode();

            // Any failure (e.g. no player fragment) falls back to the default dispatch.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Only the key release is reported, so one press gives one report; the event
                    // still goes to the default dispatch so the system changes the volume.
                    if (action == KeyEvent.ACTION_UP) {
                        frag.manualVolumeChange();
                    }
                    return super.dispatchKeyEvent(event);

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action == KeyEvent.ACTION_UP) {
                        frag.manualVolumeChange();
                    }
                    return super.dispatchKeyEvent(event);

                default:
                    return super.dispatchKeyEvent(event);
            }
        } catch (Exception e) {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public String getAdIdKey() {
        // Settings key for this screen's banner ad unit.
        return "banner_ad_unit_id_radio";
    }
}
