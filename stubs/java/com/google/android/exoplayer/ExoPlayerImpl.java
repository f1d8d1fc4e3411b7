/*
 * Stand-in for ExoPlayer r1's player (com.google.android.exoplayer.ExoPlayerImpl), which no
 * registry here serves: it keeps the state and calls the listeners; renderers are prepared on a
 * background thread and decode nothing.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player made by {@link ExoPlayer.Factory}. Listeners are called on the looper of the thread
 * that made it.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final int rendererCount;
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    /** Counts prepares and stops, so a preparation that finishes after a stop is dropped. */
    private int generation;
    private boolean released;

    ExoPlayerImpl(int rendererCount) {
        this.rendererCount = rendererCount;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void prepare(final TrackRenderer... renderers) {
        if (renderers.length != rendererCount) {
            throw new IllegalStateException("Expected " + rendererCount + " renderers, got " + renderers.length);
        }
        final int current = ++generation;
        setState(STATE_PREPARING);
        final Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException error = null;
                try {
                    for (TrackRenderer renderer : renderers) {
                        renderer.prepare();
                    }
                } catch (ExoPlaybackException e) {
                    error = e;
                }
                prepared(current, error);
            }
        }, "ExoPlayerImpl:Prepare");
        // Loading starts two turns of the looper later, after what the caller does right after
        // prepare has been handled, as a real player's loading thread reports only a while later.
        post(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loader.start();
                    }
                });
            }
        });
    }

    private synchronized void prepared(final int prepareGeneration, final ExoPlaybackException error) {
        if (prepareGeneration != generation || released) {
            return;
        }
        if (error != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                }
            });
            setState(STATE_IDLE);
        } else {
            setState(STATE_BUFFERING);
            // Ready follows once the listeners have heard of buffering, as a real load reports later.
            post(new Runnable() {
                @Override
                public void run() {
                    ready(prepareGeneration);
                }
            });
        }
    }

    private synchronized void ready(int prepareGeneration) {
        if (prepareGeneration == generation && !released) {
            setState(STATE_READY);
        }
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyState(playWhenReady, playbackState);
        post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public synchronized int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (final ExoPlaybackException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        listener.onPlayerError(e);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void stop() {
        generation++;
        setState(STATE_IDLE);
    }

    @Override
    public synchronized void release() {
        stop();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyState(playWhenReady, state);
    }

    private void notifyState(final boolean playWhenReady, final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        if (!released) {
            handler.post(runnable);
        }
    }
}
