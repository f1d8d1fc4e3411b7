/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DataSource, which no registry
 * here serves.
 */
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Reads the bytes of a stream.
 */
public interface DataSource {

    /**
     * Opens the stream.
     *
     * @param uri the stream
     * @throws IOException when it cannot be opened
     */
    void open(Uri uri) throws IOException;

    /**
     * Reads bytes.
     *
     * @param buffer where to put them
     * @param offset the first place in buffer
     * @param readLength the most bytes to read
     * @return the number read, or -1 at the end
     * @throws IOException when reading fails
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /**
     * Closes the stream; harmless when not open.
     *
     * @throws IOException when closing fails
     */
    void close() throws IOException;
}
