// Stands in for the push SDK class com.ibm.mce.sdk.attributes.QueuedAttributesClientImpl: the queued attributes client.
package com.ibm.mce.sdk.attributes;

import com.ibm.mce.sdk.api.attribute.QueuedAttributesClient;

/**
 * The queued attributes client; the app calls none of its members.
 */
public class QueuedAttributesClientImpl implements QueuedAttributesClient {
}
