// Stands in for the push SDK class com.ibm.mce.sdk.api.MceBroadcastReceiver: the app's receiver of the SDK's feedback broadcasts.
package com.ibm.mce.sdk.api;

import android.content.BroadcastReceiver;

import com.ibm.mce.sdk.api.broadcast.EventBroadcastHandler;

/**
 * Base of the app's receiver of SDK feedback; EventBroadcastUtil calls its callbacks.
 */
public abstract class MceBroadcastReceiver extends BroadcastReceiver implements EventBroadcastHandler {
}
