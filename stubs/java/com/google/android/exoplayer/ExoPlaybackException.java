/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.ExoPlaybackException, which no registry
 * here serves.
 */
package com.google.android.exoplayer;

/**
 * A failure while playing.
 */
public class ExoPlaybackException extends Exception {

    /**
     * @param cause the failure underneath
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
