package com.ibm.events.android.core.util;

/**
 * Marks an activity that needs a network connection: navigation checks the connection before
 * opening it.
 */
public interface RequiresNetworkConnection {
}
