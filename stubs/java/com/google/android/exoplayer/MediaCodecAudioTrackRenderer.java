/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecAudioTrackRenderer, which no
 * registry here serves. It checks that its source can be read and keeps the volume it is sent;
 * it decodes and plays nothing.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;

/**
 * Renders an audio track.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    /** Message type whose value (a Float) sets the volume. */
    public static final int MSG_SET_VOLUME = 1;

    private final ExtractorSampleSource source;
    private volatile float volume = 1f;

    /**
     * @param source where the samples come from
     * @param mediaCodecSelector chooses the decoder
     */
    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector) {
        this.source = source;
    }

    @Override
    protected void prepare() throws ExoPlaybackException {
        try {
            source.prepare();
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }
}
