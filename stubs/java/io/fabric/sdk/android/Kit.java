/*
 * Stand-in for the crash reporting SDK's io.fabric.sdk.android.Kit, which no registry here serves.
 */
package io.fabric.sdk.android;

/**
 * A part that {@link Fabric#with} sets up.
 */
public abstract class Kit {

    /**
     * @return the kit's name
     */
    public abstract String getIdentifier();
}
