/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.TrackRenderer, which no registry here
 * serves. Renderers here decode nothing.
 */
package com.google.android.exoplayer;

/**
 * Renders one track for the player.
 */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    /**
     * Gets the renderer ready to play; called by the player off the main thread.
     *
     * @throws ExoPlaybackException when its source cannot be read
     */
    protected abstract void prepare() throws ExoPlaybackException;

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // No message is known to a plain renderer.
    }
}
