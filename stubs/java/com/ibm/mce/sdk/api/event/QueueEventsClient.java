// Stands in for the push SDK interface com.ibm.mce.sdk.api.event.QueueEventsClient: the queued events client.
package com.ibm.mce.sdk.api.event;

/**
 * The queued events client; the app calls none of its members.
 */
public interface QueueEventsClient {
}
