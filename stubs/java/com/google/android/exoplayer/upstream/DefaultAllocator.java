/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DefaultAllocator, which no
 * registry here serves.
 */
package com.google.android.exoplayer.upstream;

/**
 * An allocator of segments of one fixed length.
 */
public final class DefaultAllocator implements Allocator {

    private final int individualAllocationSize;

    /**
     * @param individualAllocationSize the length in bytes of one segment
     */
    public DefaultAllocator(int individualAllocationSize) {
        if (individualAllocationSize <= 0) {
            throw new IllegalArgumentException("individualAllocationSize " + individualAllocationSize);
        }
        this.individualAllocationSize = individualAllocationSize;
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
