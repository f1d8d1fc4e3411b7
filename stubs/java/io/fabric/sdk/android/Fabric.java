/*
 * Stand-in for the crash reporting SDK's io.fabric.sdk.android.Fabric, which no registry here
 * serves. It keeps the kits it is given; no report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sets up the crash reporting kits once for the app.
 */
public final class Fabric {

    private static final String TAG = Fabric.class.getSimpleName();

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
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
            singleton = new Fabric(kits);
            for (Kit kit : kits) {
                Log.d(TAG, "Kit set up (reports stay on the device): " + kit.getIdentifier());
            }
        }
        return singleton;
    }
}
