// Stands in for the push SDK interface com.ibm.mce.sdk.api.attribute.QueuedAttributesClient: the queued attributes client.
package com.ibm.mce.sdk.api.attribute;

/**
 * The queued attributes client; the app calls none of its members.
 */
public interface QueuedAttributesClient {
}
