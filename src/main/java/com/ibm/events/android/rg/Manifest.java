package com.ibm.events.android.rg;

/**
 * Permissions declared in the manifest.
 */

public final class Manifest {

    public static final class permission {
        /**
         * Full permission name, prefixed with this app's package name.
         */
        public static final String C2D_MESSAGE = "com.ibm.events.android.rg.permission.C2D_MESSAGE";
    }

}
