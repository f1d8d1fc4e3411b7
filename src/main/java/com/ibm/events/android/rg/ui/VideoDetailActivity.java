/*
 * onCreate copies the intent extras into the title, share and mp4 fields and fills the title and
 * abstract views. It then either hides the VideoView when no mp4 was sent, or starts it with a
 * media controller and an error listener. On a playback error the listener calls playInPlayerApp,
 * which hands the same mp4 address out with the video/mp4 type. The title field is also used by
 * onResume's analytics report, by getShareIntent and by postShare, so a screen opened without
 * extras reports and shares with a null title.
 */
package com.ibm.events.android.rg.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.ShareEnabledActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video with its title and abstract, from the extras that VideoActivity, HomeActivity,
 * BlogWebViewFragment and PlayerDetailActivity send. The mp4 plays in the screen's VideoView; when
 * that fails it is handed to a video player app.
 */
public class VideoDetailActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, ShareEnabledActivity {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ABSTRACT = "abstract";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_MP4 = "mp4";

    private String title;
    private String share;
    private String mp4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras every field stays null, so the video view is hidden below and sharing is
        // off.
        if (b != null) {
            title = b.getString(EXTRA_TITLE);
            share = b.getString(EXTRA_SHARE);
            mp4 = b.getString(EXTRA_MP4);
            Utils.log(TAG, "video " + b.getString(EXTRA_ID) + " mp4=" + mp4);
            ((TextView) findViewById(R.id.title)).setText(title);
            ((TextView) findViewById(R.id.text)).setText(b.getString(EXTRA_ABSTRACT));
        }

        VideoView videoView = (VideoView) findViewById(R.id.video);
        // With no mp4 the player is hidden, and playInPlayerApp is never reached.
        if (mp4 == null) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setMediaController(new MediaController(this));
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Utils.log(TAG, "VideoView cannot play " + mp4 + " (" + what + ")");
                    playInPlayerApp();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and no completion callback follows.
                    return true;
                }
            });
            videoView.setVideoURI(Uri.parse(mp4));
            videoView.start();
        }
    }

    /**
     * Hands the mp4 to a video player app and closes this screen.
     */
    private void playInPlayerApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(mp4), "video/mp4");
        // finish() runs only if a player app accepted the intent; with none installed the screen
        // stays open with the failed VideoView.
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            Utils.log(TAG, "no video player app");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copying into a new HashMap lets the title be added for this one report without writing
        // into the map that getContextVariables returned.
        Map<String, Object> contextVariables = new HashMap<>(AnalyticsWrapper.getContextVariables());
        contextVariables.put(AnalyticsWrapper.CV_VIDEO, title);
        AnalyticsWrapper.changeActivityState(contextVariables, getString(R.string.act_video), title);
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.video_detail_act;
    }

    @Override
    public Intent getShareIntent() {
        // A null intent when no "share" extra came with the launch.
        return share == null ? null : getShareIntent(title, share);
    }

    @Override
    public void postShare() {
        AnalyticsWrapper.trackAction(getString(R.string.act_video), title, getString(R.string.metrics_share));
    }

    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_video";
    }
}
