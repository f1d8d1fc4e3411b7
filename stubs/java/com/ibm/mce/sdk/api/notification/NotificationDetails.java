// Stands in for the push SDK class com.ibm.mce.sdk.api.notification.NotificationDetails: the details of a received push message.
package com.ibm.mce.sdk.api.notification;

/**
 * A received push message. The stand-in receives none, so nothing reads its details.
 */
public class NotificationDetails {
}
