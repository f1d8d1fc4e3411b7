/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.ExoPlayer), which no registry here
 * serves. It keeps the player's state (prepare, play-when-ready, stop, release) and tells its
 * listeners of each change; its renderers decode nothing.
 */
package com.google.android.exoplayer;

/**
 * A media player driven by track renderers.
 */
public interface ExoPlayer {

    /** The player has nothing prepared, or was stopped. */
    int STATE_IDLE = 1;
    /** The player is preparing its renderers. */
    int STATE_PREPARING = 2;
    /** The player is loading before it can play. */
    int STATE_BUFFERING = 3;
    /** The player can play right away. */
    int STATE_READY = 4;
    /** The player has played to the end. */
    int STATE_ENDED = 5;

    /**
     * Makes players.
     */
    final class Factory {

        private Factory() {
        }

        /**
         * Makes a player for the given number of renderers, calling its listeners on the looper of
         * the calling thread (the main looper when the thread has none).
         *
         * @param rendererCount the number of renderers the player takes
         * @return a new player
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    /**
     * Told of the player's changes.
     */
    interface Listener {

        /**
         * The play-when-ready flag or the playback state changed.
         *
         * @param playWhenReady whether the player plays once ready
         * @param playbackState one of the STATE_ constants
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** A change of the play-when-ready flag took effect. */
        void onPlayWhenReadyCommitted();

        /**
         * The player failed; it goes to STATE_IDLE.
         *
         * @param error the failure
         */
        void onPlayerError(ExoPlaybackException error);
    }

    /**
     * Something that takes messages through {@link #sendMessage}.
     */
    interface ExoPlayerComponent {

        /**
         * Handles a message.
         *
         * @param messageType the kind of message
         * @param message its value
         * @throws ExoPlaybackException when the message cannot be applied
         */
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    /**
     * Adds a listener.
     *
     * @param listener the listener
     */
    void addListener(Listener listener);

    /**
     * Prepares the given renderers; the state goes to STATE_PREPARING, then STATE_BUFFERING and
     * STATE_READY once they are prepared, or the listeners get an error.
     *
     * @param renderers the renderers to play
     */
    void prepare(TrackRenderer... renderers);

    /**
     * Sets whether playback goes on once the player is ready.
     *
     * @param playWhenReady true to play when ready
     */
    void setPlayWhenReady(boolean playWhenReady);

    /**
     * @return the playback state, one of the STATE_ constants
     */
    int getPlaybackState();

    /**
     * Sends a message to a component, such as a renderer.
     *
     * @param target the component
     * @param messageType the kind of message
     * @param message its value
     */
    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    /**
     * Stops playback; the state goes to STATE_IDLE.
     */
    void stop();

    /**
     * Stops playback and lets the player go; no listener is told anything afterwards.
     */
    void release();
}
