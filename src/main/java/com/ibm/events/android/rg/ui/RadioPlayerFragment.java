/*
 * Drives a bound radio streaming service from a player screen. onStart starts and binds the
 * service; once connected, the fragment acts on PLAY or STOP extras in the host activity's intent
 * and mirrors the player state onto the play/pause and on-air images. While the fragment is
 * resumed, a status broadcast receiver forwards state changes to updatePlayButtonState, which
 * redraws the images through LevelSetter by setting drawable levels. The play/pause click stops or
 * starts streaming from the current player state, but only while the stream item is set and live.
 * A seek bar and a mute icon read and write the music stream volume through AudioManager and keep
 * the mute indicator in step.
 */
package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.LiveVideoItem;
import com.ibm.events.android.core.services.RadioService;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppFragment;
import com.ibm.events.android.rg.services.AppRadioService;

public class RadioPlayerFragment extends AppFragment implements
        SeekBar.OnSeekBarChangeListener, RadioService.RadioStatusBroadcastReceiver.StatusListener {

    /**
     * Set true when the binder arrives, and false on disconnect or in onDestroy.
     */
    private boolean radioBound = false;
    /**
     * Registered in onResume and unregistered in onPause, so status changes reach this fragment
     * only while it is resumed.
     */
    private RadioService.RadioStatusBroadcastReceiver receiver = new RadioService.RadioStatusBroadcastReceiver();
    protected Handler radiomessagehandler = new Handler();
    /**
     * Cast from the IBinder in onServiceConnected; updatePlayButtonState tries to reconnect while
     * it is null or no longer alive.
     */
    public RadioService.RadioBinder radioBinder = null;
    private RadioService radioService;
    /**
     * Also serves as a "connection requested" flag: connectToService starts and binds only while
     * this is null, and onDestroy unbinds only when it is set.
     */
    private Intent playIntent;
    /**
     * While this is null, updatePlayButtonState draws nothing; while it is set but not live, the
     * play button ignores clicks and the images show off-air.
     */
    private LiveVideoItem streamItem;

    @Override
    public void onStart() {
        super.onStart();
        // Binding is asynchronous: state is only drawn later, from onServiceConnected.
        connectToService();
    }

    @Override
    public void onDestroy() {
        if (playIntent != null) {
            try {
                // Wrapped so that a failing unbind still lets the fields reset and super.onDestroy
                // run.
                getActivity().unbindService(radioConnection);
            } catch (Exception e) {

            }
            playIntent = null;
            radioBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // The listener is cleared before unregistering, so a broadcast already in flight cannot
        // call back into a paused fragment.
        receiver.setStatusListener(null);
        getActivity().unregisterReceiver(receiver);

        super.onPause();
    }

    @Override
    public void onResume() {

        // The listener is set before registering, so the first broadcast after resume already
        // reaches this fragment.
        receiver.setStatusListener(this);
        receiver.register(getActivity(), radiomessagehandler);

        super.onResume();
    }

    @Override
    public void onRadioStatusChange(int status) {

        updatePlayButtonState(status);

    }

    private ServiceConnection radioConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            radioBinder = (RadioService.RadioBinder) service;
            radioService = radioBinder.getService();
            radioBound = true;

            // Intent extras are applied first, so the button then shows the state after any start
            // or stop they caused.
            checkCallingIntent();
            updatePlayButtonState(radioService.getMediaPlayerState());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            radioBound = false;
        }
    };

    /**
     * Applies a PLAY or STOP extra from the host activity's launch intent. The isAdded check keeps
     * getActivity from being used after detach. If both extras are present, the start runs and
     * then the stop, each only when the service reports itself startable or stoppable. It calls
     * the no-argument startStreaming, unlike the click handler, which passes the stream item's
     * URL.
     */
    private void checkCallingIntent() {
        if (isAdded()) {

            Intent intent = getActivity().getIntent();
            if (radioService != null
                    && intent.hasExtra("com.ibm.events.android.core.services.PLAY")) {
                if (radioService.isStartable()) {
                    radioService.startStreaming();
                }
            }
            if (radioService != null
                    && intent.hasExtra("com.ibm.events.android.core.services.STOP")) {
                if (radioService.isStoppable()) {
                    radioService.stopStreaming();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_player_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView radioMessage = (TextView) view
                .findViewById(R.id.radio_livemessage);
        radioMessage.setText(CoreSettings.getLocalisedSetting("radio_message"));

        View control = view.findViewById(R.id.radio_button_playpause);
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = null;

                // The URL is the first media entry of the stream item; get(0) throws if that list
                // is empty.
                if (getStreamItem() != null) {
                    url = getStreamItem().media.get(0).url;
                }

                // A click does nothing while the item is off air or before the service has been
                // bound.
                if (isRadioItemOnAir() && radioService != null) {
                    // States 1, 2 and 6 count as active, so a click stops the stream; any other
                    // state starts it. updatePlayButtonState draws these same states as buffering
                    // or playing.
                    switch (radioService.getMediaPlayerState()) {
                        case 1:
                        case 2:
                        case 6:
                            radioService.stopStreaming();
                            AnalyticsWrapper.trackAction(getString(R.string.act_radio),
                                    getString(R.string.metrics_radio_stop));
                            break;
                        default:
                            // url is reassigned above, so it is copied into a final local for the
                            // anonymous class to capture.
                            final String finalUrl = url;
                            // Streaming and the start metric happen only inside the
                            // connectionSuccess callback.
                            new CheckNetworkConnection(getActivity()) {

                                @Override
                                public void connectionSuccess() {
                                    radioService.startStreaming(finalUrl);
                                    AnalyticsWrapper.trackAction(getString(R.string.act_radio),
                                            getString(R.string.metrics_radio_start));
                                }

                            };
                            break;
                    }
                }
            }
        });

        View mute = view.findViewById(R.id.radio_player_volume_icon);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteAudio();
            }
        });

        initVolumeSlider(view);
    }

    /**
     * Called from onStart and from updatePlayButtonState. startService comes before bindService,
     * so the service stays started beyond this binding, and BIND_AUTO_CREATE creates it if needed.
     * Repeat calls do nothing while playIntent is set, and any exception is swallowed.
     */
    public void connectToService() {
        try {
            Activity activity = getActivity();

            if (playIntent == null) {
                playIntent = new Intent(activity, AppRadioService.class);
                playIntent.setAction("com.ibm.events.android.core.services.CONNECT");
                activity.startService(playIntent);
                activity.bindService(playIntent, radioConnection,
                        Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The slider's max is set to the stream's maximum volume, so progress equals the volume index;
     * for example, with a max of 15 and a current volume of 5, the thumb sits at 5 of 15.
     * Registering the listener after setProgress keeps this first setProgress from reaching
     * onProgressChanged.
     */
    protected void initVolumeSlider(View v) {
        try {
            SeekBar volumeSlider = (SeekBar) v
                    .findViewById(R.id.radio_volume);
            volumeSlider.setIndeterminate(false);
            AudioManager audioManager = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSlider.setThumbOffset(0);
            volumeSlider.setMax(maxVolume);
            volumeSlider.setProgress(volume);

            volumeSlider.setOnSeekBarChangeListener(this);
            setMuteIndicator(volume);
        } catch (Exception e) {

        }

    }


    /**
     * Any volume above zero shows the not-muted level (1); zero shows the muted level (0).
     */
    private void setMuteIndicator(int newvol) {
        if (newvol > 0) {
            LevelSetter.setLevel(this, R.id.radio_player_volume_icon,
                    LevelSetter.LEVEL_NOTMUTED);
        } else {
            LevelSetter.setLevel(this, R.id.radio_player_volume_icon, LevelSetter.LEVEL_MUTED);
        }

    }

    /**
     * Re-reads the system music volume and resyncs the slider and icon to it. Unlike its
     * neighbours, it has no try block, so it needs getView and getActivity to be non-null.
     */
    protected void manualVolumeChange() {
        SeekBar volumeSlider = (SeekBar) getView()
                .findViewById(R.id.radio_volume);
        AudioManager audioManager = (AudioManager) getActivity()
                .getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setMuteIndicator(volume);
        volumeSlider.setProgress(volume);
    }

    protected void muteAudio() {
        try {
            AudioManager audioManager = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Volume goes to 0 before the slider is moved. setProgress from code reports fromUser
            // false, so onProgressChanged does not write the volume a second time.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                    AudioManager.FLAG_PLAY_SOUND);

            SeekBar volumeSlider = (SeekBar) getView()
                    .findViewById(R.id.radio_volume);
            volumeSlider.setProgress(0);
            setMuteIndicator(0);
        } catch (Exception e) {
        }
    }

    /**
     * First tries to reconnect if the binder is missing or dead. Nothing is drawn while streamItem
     * is null. When the item is off air, both images are set off-air and a stoppable stream is
     * stopped. Otherwise the on-air indicator is lit and the state picks the button level.
     */
    public void updatePlayButtonState(int state) {

        if (radioBinder == null || !radioBinder.isBinderAlive()) {
            connectToService();
        }

        if (streamItem != null) {
            if (!isRadioItemOnAir()) {
                LevelSetter.setLevel(this, R.id.radio_button_playpause,
                        LevelSetter.LEVEL_OFFAIR);
                LevelSetter.setLevel(this, R.id.radio_indicator_onair,
                        LevelSetter.LEVEL_OFFAIR);

                if (radioService != null && radioService.isStoppable()) {
                    radioService.stopStreaming();
                }

            } else {
                LevelSetter.setLevel(this, R.id.radio_indicator_onair,
                        LevelSetter.LEVEL_ONAIR);

                // States -1, 0, 3, 4 and 5 show stopped; 1 and 6 show buffering, which also starts
                // the rotating animation; 2 shows playing. Any other value leaves the button as it
                // was.
                switch (state) {
                    case -1:
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                        LevelSetter.setLevel(this, R.id.radio_button_playpause,
                                LevelSetter.LEVEL_STOPPED);
                        break;
                    case 1:
                    case 6:
                        LevelSetter.setLevel(this, R.id.radio_button_playpause,
                                LevelSetter.LEVEL_BUFFERING);
                        break;
                    case 2:
                        LevelSetter.setLevel(this, R.id.radio_button_playpause,
                                LevelSetter.LEVEL_PLAYING);
                        break;
                }
            }
        }

    }

    /**
     * Checks whether the current stream item is set and live.
     *
     * @return true if the stream item is on air
     */
    public boolean isRadioItemOnAir() {
        return streamItem != null && streamItem.live;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only drags by the user write the system volume; changes set from code are ignored here.
        if (fromUser) {
            try {
                AudioManager audioManager = (AudioManager) getActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The progress is scaled to the stream maximum; because initVolumeSlider sets the
                // slider max to that same maximum, progress 15 of 15 gives ratio 1.0 and volume
                // 15, and progress 0 gives 0. The int cast truncates any fraction.
                double ratio = (double) progress / seekBar.getMax();
                int newvol = (int) (maxVolume * ratio);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newvol,
                        AudioManager.FLAG_PLAY_SOUND);
                setMuteIndicator(newvol);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //do nothing

    }

    /**
     * Sets the level on an ImageView's drawable and background to pick the image for a state.
     * Values are shared across groups: on-air and stopped are both 1, and off-air and muted are
     * both 0. Only LEVEL_BUFFERING starts the rotator animation; any other level clears it. Every
     * failure, such as a missing view or a view that is not an ImageView, is swallowed.
     */
    private static class LevelSetter {

        public static final int LEVEL_ONAIR = 1;
        public static final int LEVEL_OFFAIR = 0;
        public static final int LEVEL_STOPPED = 1;
        public static final int LEVEL_BUFFERING = 2;
        public static final int LEVEL_PLAYING = 3;

        public static final int LEVEL_MUTED = 0;
        public static final int LEVEL_NOTMUTED = 1;

        public static void setLevel(Fragment fragment, int viewid, int level) {
            try {
                ImageView imageView = (ImageView) fragment.getView()
                        .findViewById(viewid);
                // Both the drawable and the background get the level, so either one can carry the
                // per-state images.
                if (imageView.getDrawable() != null) {
                    imageView.getDrawable().setLevel(level);
                }
                if (imageView.getBackground() != null) {
                    imageView.getBackground().setLevel(level);
                }


                // The animation is loaded on every call, even when the level clears it.
                Animation bufferingRotator = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotator);

                if (level == LEVEL_BUFFERING) {
                    imageView.startAnimation(bufferingRotator);
                } else {
                    imageView.clearAnimation();
                }

            } catch (Exception e) {

            }
        }
    }

    public LiveVideoItem getStreamItem() {
        return streamItem;
    }

    /**
     * If the service is already bound, the images are redrawn at once; otherwise the next
     * onServiceConnected redraws them.
     */
    public void setStreamItem(LiveVideoItem streamItem) {
        this.streamItem = streamItem;

        if (radioService != null) {
            updatePlayButtonState(radioService.getMediaPlayerState());
        }
    }
}
