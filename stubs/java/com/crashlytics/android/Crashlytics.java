/*
 * Stand-in for the crash reporting kit com.crashlytics.android.Crashlytics, which no registry here
 * serves. It sends no report anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit.
 */
public class Crashlytics extends Kit {

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
