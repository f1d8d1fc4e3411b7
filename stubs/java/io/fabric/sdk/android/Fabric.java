/*
 * Stand-in for the crash reporting SDK's io.fabric.sdk.android.Fabric, which no registry here
 * serves. It names the kits it is given in the log; no report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Sets up the crash reporting kits once for the app.
 */
public final class Fabric {

    private static final String TAG = Fabric.class.getSimpleName();

    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * Sets up the given kits; later calls keep the first set-up.
     *
     * @param context any context of the app
     * @param kits the kits
     * @return the set-up
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.d(TAG, "Kit set up (reports stay on the device): " + kit.getIdentifier());
            }
        }
        return singleton;
    }
}
