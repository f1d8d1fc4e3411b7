/*
 * Runs an Android service that streams one audio URL through ExoPlayer and tracks its own playback
 * state for clients. Playback starts from a toggle intent, a direct startStreaming call, or
 * regained audio focus. Each start builds a fresh renderer chain and prepares the single player
 * created in onCreate. Player callbacks and the start and stop paths all pass through
 * setMediaPlayerState, which records currentstate, shows toasts, moves the service to the
 * foreground and broadcasts the state through RadioStatusBroadcastReceiver. Clients read the state
 * by binding, through getService or a QUERY_STATE transaction, or by registering that receiver,
 * and subclasses supply the texts, user agent, analytics and saved playing preference.
 */
package com.ibm.events.android.core.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.lang.ref.WeakReference;

public abstract class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener,
		ExoPlayer.Listener {

	/**
	 * Service-level states kept in currentstate and broadcast to listeners; they are separate from
	 * ExoPlayer's own STATE_ values, which onPlayerStateChanged maps onto these.
	 */
	public static final int STATE_INVALID = -1;
	public static final int STATE_UNINITIALIZED = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_INITIALIZED = 3;
	public static final int STATE_STOPPED = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_STARTING = 6;

	/**
	 * Transaction code that RadioBinder.onTransact answers by writing the value of
	 * getMediaPlayerState into the reply.
	 */
	public static final int QUERY_STATE = 3;

	public static final String ACTION_TOGGLE = "com.ibm.events.android.core.services.TOGGLE";
	public static final String ACTION_PLAY = "com.ibm.events.android.core.services.PLAY";
	public static final String ACTION_STOP = "com.ibm.events.android.core.services.STOP";
	public static final String ACTION_CONNECT = "com.ibm.events.android.core.services.CONNECT";

	/**
	 * Same value as the literal extra name onStartCommand reads the stream URL from.
	 */
	public static final String EXTRA_URL = "url";

	/**
	 * Left null here; startForeground is called only if this is non-null when a playing or
	 * starting state is set.
	 */
	protected Notification notification;
	protected int NOTIFICATION_ID = 2017;

	/**
	 * Last value passed to setMediaPlayerState; stays STATE_INVALID until initRadioPlayer sets
	 * STATE_INITIALIZED.
	 */
	public int currentstate = STATE_INVALID;

	/**
	 * Each segment is 64 * 1024 = 65,536 bytes, and 256 segments give the sample source a buffer
	 * cap of 16,777,216 bytes (16 MiB).
	 */
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
	private static final int BUFFER_SEGMENT_COUNT = 256;

	/**
	 * Lets actions be used via an intent
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		// Only intents carrying an extra keyed by ACTION_TOGGLE are acted on; the intent's action
		// string is not checked. From a startable state the url extra replaces the stored stream,
		// and a missing extra makes it null, which startStreaming turns into STATE_ERROR. For
		// example, in STATE_STOPPED the toggle starts playback, and in STATE_PLAYING it stops it.
		if (intent != null) {
			if (intent.hasExtra(ACTION_TOGGLE)) {
				if (isStartable()) {
					url = intent.getStringExtra("url");
					startStreaming();

					triggerRadioStartAnalytics();
				} else if (isStoppable()) {
					stopStreaming();

					triggerRadioStopAnalytics();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	//Handle the starting of the radio service
	protected abstract void triggerRadioStartAnalytics();

	//Handle the stopping of the radio service
	protected abstract void triggerRadioStopAnalytics();

	public class RadioBinder extends Binder {
		private WeakReference<RadioService> mService = null;

		public RadioBinder(final RadioService service) {
			mService = new WeakReference<RadioService>(service);
		}

		public RadioService getService() {
			return RadioService.this;
		}

		/**
		 * Handles QUERY_STATE by writing the current state into the reply parcel and returning
		 * true; any other code returns false without calling the Binder superclass.
		 */
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean rval = true;

			switch (code) {
			case QUERY_STATE:
				reply.writeInt(getMediaPlayerState());
				break;
			default:
				rval = false;
				break;
			}

			return rval;
		}

	}

	protected abstract String getUserAgentText();

	private RadioBinder radioBind;
	private String url;

	private ExoPlayer mExoPlayer;
	private TrackRenderer audioRenderer;
	private WifiManager.WifiLock wifiLock;

	public String getCurrentStream() {
		return url;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Create the binder handed to clients
		radioBind = new RadioBinder(this);

		// The binder must exist before onBind can hand it out, and initRadioPlayer creates the one
		// player that every later startStreaming call reuses.
		initRadioPlayer();
	}

	/**
	 * Inits the radio player
	 */
	public void initRadioPlayer() {
		// One renderer slot matches the single audio renderer prepared in startStreaming; with
		// play-when-ready set, preparing the player is enough for sound to begin once it has
		// buffered.
		mExoPlayer = ExoPlayer.Factory.newInstance(1);

		mExoPlayer.setPlayWhenReady(true);

		// Used to keep the WIFI on if you don't want your music to stop when
		// screen goes dark
		wifiLock = ((WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
						WifiManager.WIFI_MODE_FULL, "mylock");
		// The Wi-Fi lock is taken when the service is created, not when streaming starts, and only
		// onDestroy releases it.
		wifiLock.acquire();

		// Registering here routes player events to onPlayerStateChanged and onPlayerError.
		mExoPlayer.addListener(this);

		// Set Initialized state
		setMediaPlayerState(STATE_INITIALIZED);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return radioBind;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		// Returning false means onRebind is not called when clients bind again.
		return false;
	}

	/**
	 * Called to start streaming from the URL
	 */
	public void startStreaming(final String url) {

		// Stored so that a later audio-focus gain restarts this same stream.
		this.url = url;
		startStreaming();
	}

	public void startStreaming() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested before the URL is checked, which is why the error branch below has to
		// abandon it again.
		am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);

		// With a null or empty URL the player is left untouched, the error state is broadcast
		// and audio focus is given up.
		if (url != null && !"".equals(url)) {
			// A new allocator, data source and renderer are built on every start, and the previous
			// renderer in audioRenderer is replaced.
			Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
			DataSource dataSource = new DefaultUriDataSource(
					getApplicationContext(), null, getUserAgentText());

			ExtractorSampleSource sampleSource = new ExtractorSampleSource(
					Uri.parse(url), dataSource, allocator,
					BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

			audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
					MediaCodecSelector.DEFAULT);
			mExoPlayer.prepare(audioRenderer);

			setMediaPlayerState(STATE_PREPARING);

			// The preference is saved as playing as soon as preparation begins, before any audio
			// has arrived.
			setRadioPlayingPreference(true);
		} else {
			setMediaPlayerState(STATE_ERROR);
			abandonAudioFocus();
		}
	}

	public void stopStreaming() {

		try {
			// The state is set before the player is stopped, so listeners see STOPPED even if stop
			// throws IllegalStateException; when the player later reports idle,
			// onPlayerStateChanged sets STOPPED again.
			setMediaPlayerState(STATE_STOPPED);
			mExoPlayer.stop();
		} catch (IllegalStateException ex) {
			// ignore illegal player state
		}

		// Removes the foreground status that setMediaPlayerState added on a playing or starting
		// state.
		stopForeground(true);

		abandonAudioFocus();

		setRadioPlayingPreference(false);
	}

	//Save radio playing state to preference
	protected abstract void setRadioPlayingPreference(final boolean isPlaying);

	@Override
	public void onPlayWhenReadyCommitted() { }

	@Override
	public void onPlayerError( final ExoPlaybackException e ) {

		// An error that arrives while already stopped or errored skips the toast and
		// stopStreaming, so repeated errors show one toast. In every case the state ends as
		// STATE_ERROR, which overwrites the STOPPED that stopStreaming set.
		if (getMediaPlayerState() != STATE_STOPPED
				&& getMediaPlayerState() != STATE_ERROR) {

			Toast.makeText(getApplicationContext(), getRadioErrorText(),
					Toast.LENGTH_SHORT).show();

			stopStreaming();

		}

		//Unable to connect
		setMediaPlayerState(STATE_ERROR);
		abandonAudioFocus();
	}

	//Handle player event
	@Override
	public void onPlayerStateChanged(final boolean playWhenReady, final int status) {
		// Any status not listed leaves currentstate unchanged.
		switch(status) {
		case ExoPlayer.STATE_IDLE:
			//Player was stopped
			setMediaPlayerState(STATE_STOPPED);
			break;

		case ExoPlayer.STATE_BUFFERING:
			//Buffering before playback
			setMediaPlayerState(STATE_STARTING);
			break;

		case ExoPlayer.STATE_READY:
			//ready to play
			setMediaPlayerState(STATE_PLAYING);
			break;

		case ExoPlayer.STATE_ENDED:
			//Reached the end so stop playing
			setMediaPlayerState(STATE_STOPPED);
			break;
		}


	}

	public int getMediaPlayerState() {
		// Starts at 0 (STATE_UNINITIALIZED), which is returned when there is no player, when
		// currentstate is still STATE_INVALID, or when the player throws. STATE_STARTING takes
		// precedence even if the player is already ready. Otherwise a ready player reports PLAYING
		// whatever currentstate holds; for example, currentstate STOPPED with the player READY
		// yields STATE_PLAYING.
		int rv = 0;
		try {
			if (mExoPlayer != null) {
				if (currentstate == STATE_STARTING) {
					rv = STATE_STARTING;
				} else if (mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
					rv = STATE_PLAYING;
				} else if (currentstate != STATE_INVALID) {
					rv = currentstate;
				}
			}
		} catch (IllegalStateException ex) {

		}
		return rv;
	}

	public void abandonAudioFocus() {
		{

			// Any exception from the audio manager is swallowed, so the stop and error paths can
			// call this without checking whether focus is held.
			try {
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Give up audio focus
				am.abandonAudioFocus(this);
			} catch (Exception e) {
				// Something went wrong
			}

		}
	}

	public boolean isStartable() {
		// Startable means not preparing, starting or playing, so INVALID, ERROR, STOPPED and
		// INITIALIZED are all startable. isStoppable below is its exact complement over
		// currentstate, so a toggle always takes one of its two branches.
		boolean isStartable = true;

		switch (currentstate) {
		case STATE_PREPARING:
		case STATE_PLAYING:
		case STATE_STARTING:
			isStartable = false;
			break;

		default:
			break;
		}

		return isStartable;
	}

	public boolean isStoppable() {
		boolean isStoppable = false;

		switch (currentstate) {
		case STATE_PREPARING:
		case STATE_PLAYING:
		case STATE_STARTING:
			isStoppable = true;
			break;

		default:
			break;
		}

		return isStoppable;
	}

	private void setMediaPlayerState(final int s) {
		// Every call broadcasts s, even when it equals the previous state, and each time PREPARING
		// is set the connecting toast appears again.
		currentstate = s;

		if (currentstate == STATE_PREPARING) {
			Toast.makeText(getApplicationContext(), getRadioConnectingText(),
					Toast.LENGTH_SHORT).show();
		}

		// updateNotification runs before the null check, so an override that assigns notification
		// takes effect here; while notification stays null the service is never moved to the
		// foreground.
		if ((currentstate == STATE_PLAYING) || (currentstate == STATE_STARTING)) {
			updateNotification();

			if (notification != null) {
				startForeground(NOTIFICATION_ID, notification);
			}
		}

		RadioStatusBroadcastReceiver.sendStatusMessage(
				getApplicationContext(), s);
	}

	protected abstract String getRadioConnectingText();

	protected abstract String getRadioPlayingText();

	protected abstract String getRadioErrorText();

	protected abstract String getRadioUnableToConnectText();

	/**
	 * The default shows the playing toast, and it runs for both STATE_STARTING and STATE_PLAYING.
	 */
	protected void updateNotification() {
		Toast.makeText(getApplicationContext(), getRadioPlayingText(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		// stopStreaming runs first, so the player is stopped, focus is abandoned and the
		// preference is cleared before the player is released.
		stopStreaming();

		if (mExoPlayer != null) {
			mExoPlayer.release();
		}

		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	// ------------------------------------------------
	// Intents to inform if the radio is playing
	// ------------------------------------------------
	public static class RadioStatusBroadcastReceiver extends BroadcastReceiver {
		public static final String ACTION_RADIOSTATUS = "com.ibm.events.android.core.services.RADIOSTATUS";
		public static final String RADIOSTATUS = "radiostatus";

		public interface StatusListener {
			public void onRadioStatusChange(int status);
		}

		WeakReference<StatusListener> statusListenerReference = null;

		@Override
		public void onReceive(final Context c, final Intent i) {
			try {
				// If no listener was ever set, the reference is null, and if the listener has been
				// collected, get() returns null; either NullPointerException is swallowed, so the
				// broadcast is dropped. A missing extra arrives as -1, the same value as
				// STATE_INVALID.
				StatusListener sl = statusListenerReference.get();
				int radiostatus = i.getIntExtra(RADIOSTATUS, -1);
				sl.onRadioStatusChange(radiostatus);
			} catch (Exception e) {
			}
		}

		public void setStatusListener(final StatusListener l) {
			statusListenerReference = new WeakReference<StatusListener>(l);
		}

		public static void sendStatusMessage(final Context c, final int status) {
			try {
				Intent i = new Intent(ACTION_RADIOSTATUS);
				i.putExtra(RADIOSTATUS, status);
				// Sent as an ordered broadcast with no receiver permission, so any receiver
				// registered for the action gets it, one receiver at a time.
				c.sendOrderedBroadcast(i, null);
			} catch (Exception e) {

			}
		}

		public void register(final Context c, final Handler h) {
			try {
				// A null handler runs onReceive on the main thread, and a failed registration is
				// swallowed silently.
				c.registerReceiver(
						this,
						new IntentFilter(
								RadioStatusBroadcastReceiver.ACTION_RADIOSTATUS),
						/* broadcastPermission - null means no permission required */
						null,
						/* scheduler to schedule actions on or null for main thread */
						h);
			} catch (Exception e) {

			}
		}

		public void unregister(final Context c) {
			// Not guarded, so calling this for a receiver that is not registered throws
			// IllegalArgumentException from the context.
			c.unregisterReceiver(this);
		}
	}

	public interface RadioServiceListener {

		public void onError();

		public void onPlayStarting();
	}

	// This stuff handles the audio focus
	@Override
	public void onAudioFocusChange(final int focusChange) {
		try {
			// A gain sends renderer message 1 with 1.00f, replacing the 0.75f sent on a duckable
			// loss, and restarts the stored url only if nothing is already running. Permanent and
			// transient losses both stop the stream fully, so a transient loss ends in
			// STATE_STOPPED until a later gain restarts it.
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				mExoPlayer.sendMessage(audioRenderer, 1, 1.00f);

				if (isStartable()) {
					startStreaming();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				stopStreaming();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				stopStreaming();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				mExoPlayer.sendMessage(audioRenderer, 1, 0.75f);
				break;
			}
		} catch (Exception e) {
		}
	}
}
