// Stands in for the push SDK class com.ibm.mce.sdk.registration.DeliveryChannelImpl: the base of the SDK's push channels.
package com.ibm.mce.sdk.registration;

/**
 * Base of a concrete delivery channel.
 */
public abstract class DeliveryChannelImpl extends DeliveryChannel {
}
