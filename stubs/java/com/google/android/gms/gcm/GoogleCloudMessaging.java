/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging of the
 * Google Play services GCM library), which no registry here serves. Google's messaging servers and
 * the device's Play services are not rebuilt: registering answers as a device without GCM does,
 * with SERVICE_NOT_AVAILABLE.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

/**
 * Registers the app with Google Cloud Messaging. On this host no GCM service is reachable.
 */
public class GoogleCloudMessaging {

    /** Error given when the GCM service cannot be reached. */
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    /** Error given when a blocking call is made on the main thread. */
    public static final String ERROR_MAIN_THREAD = "MAIN_THREAD";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns the one instance for the application.
     *
     * @param context any context of the app
     * @return the instance
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Registers the app for messages from the given senders. Blocking, so it must not run on the
     * main thread.
     *
     * @param senderIds the project ids allowed to send messages
     * @return the registration id
     * @throws IOException MAIN_THREAD on the main thread, SERVICE_NOT_AVAILABLE otherwise since no
     *                     GCM service is reachable here
     */
    public String register(String... senderIds) throws IOException {
        checkThread();
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }

    /**
     * Unregisters the app. Blocking, so it must not run on the main thread.
     *
     * @throws IOException MAIN_THREAD on the main thread, SERVICE_NOT_AVAILABLE otherwise
     */
    public void unregister() throws IOException {
        checkThread();
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }

    private void checkThread() throws IOException {
        if (Looper.myLooper() == context.getMainLooper()) {
            throw new IOException(ERROR_MAIN_THREAD);
        }
    }
}
