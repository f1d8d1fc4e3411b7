/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.extractor.ExtractorSampleSource, which
 * no registry here serves. Preparing it reads the first bytes of the stream to check that it
 * flows; nothing is extracted or decoded.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/**
 * The samples of a media stream at a URI.
 */
public final class ExtractorSampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final int requestedBufferSize;

    /**
     * @param uri the stream
     * @param dataSource reads the stream
     * @param allocator gives the buffer segments
     * @param requestedBufferSize the most bytes to buffer
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    /**
     * Opens the stream and reads up to one buffer segment of it. Blocking.
     *
     * @throws IOException when the stream cannot be opened or gives no data
     */
    public void prepare() throws IOException {
        byte[] segment = new byte[Math.min(allocator.getIndividualAllocationLength(), requestedBufferSize)];
        try {
            dataSource.open(uri);
            int total = 0;
            int read;
            while (total < segment.length
                    && (read = dataSource.read(segment, total, segment.length - total)) != -1) {
                total += read;
            }
            if (total == 0) {
                throw new IOException("No data at " + uri);
            }
        } finally {
            dataSource.close();
        }
    }
}
