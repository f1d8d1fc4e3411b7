package com.ibm.events.android.core.provider;

/**
 * Common parent of the feed table contracts. Each contract holds its own static helpers to read
 * its table and to store its feed.
 */
public class BaseProviderContract {
}
