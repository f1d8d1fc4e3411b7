/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecAudioTrackRenderer, which no
 * registry here serves. It checks that its source can be read; it decodes and plays nothing, so
 * the volume messages it is sent change nothing.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;

/**
 * Renders an audio track.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final ExtractorSampleSource source;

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
}
