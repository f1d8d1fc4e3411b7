/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecSelector, which no registry
 * here serves. No codec is ever chosen here since nothing is decoded.
 */
package com.google.android.exoplayer;

/**
 * Chooses the decoder a renderer uses.
 */
public interface MediaCodecSelector {

    /** The device's default choice. */
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
