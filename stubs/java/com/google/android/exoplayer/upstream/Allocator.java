/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.Allocator, which no registry
 * here serves.
 */
package com.google.android.exoplayer.upstream;

/**
 * Gives the buffer segments that media is loaded into.
 */
public interface Allocator {

    /**
     * @return the length in bytes of one segment
     */
    int getIndividualAllocationLength();
}
