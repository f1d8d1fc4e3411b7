/*
 * Tests the radio screen, its player fragment and the `AppRadioService` the screen binds to.
 * `bindService` creates the service and registers its binder on the application shadow, so the
 * activity's bind reaches this very instance. Play, stop, notification intents and audio focus
 * changes are then checked through `getMediaPlayerState`. `waitForState` polls that state until it
 * is reached. The shadow audio manager supplies the focus requests and abandonments, and the
 * service shadow supplies the foreground notification. `tearDown` destroys the service, if one was
 * made, before stopping the host.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ibm.events.android.core.services.RadioService;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.services.AppRadioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.concurrent.Callable;

/**
 * The radio screen takes its channel from the live channels feed; play starts the radio
 * service with the channel's stream, stop releases it; audio focus changes stop and restart it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final AppHost host = new AppHost();
    /**
     * Set only by `bindService`; it stays null in a test that never binds, which `tearDown`
     * checks.
     */
    private AppRadioService service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.onDestroy();
        }
        host.stop();
    }

    @Test
    public void playStreamsTheFirstRadioChannelAndStopReleasesIt() throws Exception {
        host.serve().sync();
        bindService();
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        final RadioPlayerFragment player = (RadioPlayerFragment) radio.getFragmentManager()
                .findFragmentById(R.id.radio_player_frag);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The stream item comes from the live channels feed; until it arrives, play has no
                // stream to start.
                return player.getStreamItem() != null;
            }
        });
        assertEquals("Radio One", player.getStreamItem().title);

        // The play/pause button toggles; this first click starts playback.
        radio.findViewById(R.id.radio_button_playpause).performClick();
        waitForState(RadioService.STATE_PLAYING);
        // The stream is the first channel's file; only the ending is checked because the host part
        // comes from the served base address.
        assertTrue(service.getCurrentStream().endsWith("/media/radio_1.mp3"));
        // The service itself is the focus listener, so the direct `onAudioFocusChange` calls in
        // the second test take the same path as a focus change from the system.
        assertSame(service, audio().getLastAudioFocusRequest().listener);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(radio.getString(R.string.radio_notification_title),
                shown.extras.getString(Notification.EXTRA_TITLE));

        // The notification's body opens the radio screen and the radio plays on; its Stop action stops it.
        Robolectric.buildActivity(RadioActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        // Idling lets the opened screen finish any work before the state is read, so a late stop
        // would still show up here.
        AppHost.idle();
        assertEquals(RadioService.STATE_PLAYING, service.getMediaPlayerState());
        // The first notification action is Stop; opening the screen with its saved intent is what
        // stops playback.
        Robolectric.buildActivity(RadioActivity.class, shadowOf(shown.actions[0].actionIntent).getSavedIntent()).setup();
        AppHost.idle();
        assertEquals(RadioService.STATE_STOPPED, service.getMediaPlayerState());

        radio.findViewById(R.id.radio_button_playpause).performClick();
        waitForState(RadioService.STATE_PLAYING);
        // A stop takes effect at once, so unlike a start it needs no wait before the assertion.
        radio.findViewById(R.id.radio_button_playpause).performClick();
        assertEquals(RadioService.STATE_STOPPED, service.getMediaPlayerState());
        // Stopping also leaves the foreground and abandons audio focus, with the service as the
        // listener given up.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertSame(service, audio().getLastAbandonedAudioFocusListener());
    }

    @Test
    public void losingAudioFocusStopsTheRadioAndRegainingItRestartsIt() throws Exception {
        // No sync here: this test streams a served file directly and never reads the channel feed.
        host.serve();
        bindService();
        service.startStreaming(CoreSettings.getInstance().getSetting("base_feed_url")
                .replace("base.json", "media/radio_2.mp3"));
        waitForState(RadioService.STATE_PLAYING);

        // A transient loss stops playback; a later gain restarts it asynchronously, hence the
        // wait.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(RadioService.STATE_STOPPED, service.getMediaPlayerState());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitForState(RadioService.STATE_PLAYING);
        // A loss that allows ducking leaves playback running, while the full loss after it stops
        // playback and abandons focus.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(RadioService.STATE_PLAYING, service.getMediaPlayerState());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(RadioService.STATE_STOPPED, service.getMediaPlayerState());
        assertSame(service, audio().getLastAbandonedAudioFocusListener());
    }

    @Test
    public void theScreenOpenedByStopPlaysOnAfterAStopAndLetsGoOfTheServiceWhenDestroyed() throws Exception {
        host.serve().sync();
        bindService();
        Intent stop = new Intent(AppHost.app(), RadioActivity.class)
                .putExtra("com.ibm.events.android.core.services.STOP", "true");
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class, stop).setup();
        final RadioPlayerFragment player = (RadioPlayerFragment) controller.get().getFragmentManager()
                .findFragmentById(R.id.radio_player_frag);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return player.getStreamItem() != null;
            }
        });
        controller.get().findViewById(R.id.radio_button_playpause).performClick();
        waitForState(RadioService.STATE_PLAYING);

        // Leaving the screen and coming back does not apply its Stop again.
        controller.pause().stop().restart().start().resume();
        AppHost.idle();
        // Playback survives the restart even though the screen's intent still carries the Stop
        // extra.
        assertEquals(RadioService.STATE_PLAYING, service.getMediaPlayerState());
        controller.pause().stop().destroy();
        // Destroying the screen must unbind, leaving no service connection on the application.
        assertTrue(shadowOf(AppHost.app()).getBoundServiceConnections().isEmpty());
    }

    /** The host's part: the radio service the screen binds to. */
    private void bindService() {
        // `create()` runs `onCreate`; the binder from `onBind` is then returned to any bind for
        // this component name.
        service = Robolectric.buildService(AppRadioService.class).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), AppRadioService.class), service.onBind(null));
    }

    private void waitForState(final int state) throws Exception {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return service.getMediaPlayerState() == state;
            }
        });
        // Rechecked after the wait, so a wait that ends without reaching the state fails with both
        // values shown.
        assertEquals(state, service.getMediaPlayerState());
    }

    private static ShadowAudioManager audio() {
        return shadowOf((AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE));
    }
}
