package com.ibm.events.android.core.http;

/**
 * Base of every parsed feed response. FeedParser takes any response through this type and picks
 * its store by the runtime class.
 */
public class BaseHttpResponse {
}
