// Part of the stand-in for the push SDK (com.ibm.mce.sdk.api): the SDK's start when the application starts.
package com.ibm.mce.sdk.api;

import android.content.Context;

import com.ibm.mce.sdk.gcm.GcmDeliveryChannel;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.util.MceProperties;

/**
 * Reads mce.properties, sets up the media cache and starts registration of the GCM channel.
 */
public class MceSdkSetup {

	public static void start(Context context) {
		Context appContext = context.getApplicationContext();
		MceProperties properties = MceProperties.load(appContext);
		MediaManager.initCache(appContext, properties.getMemoryCacheSizeMb() > 0, properties.getMemoryCacheSizeMb(),
				properties.getDiskCacheSizeMb() > 0, properties.getDiskCacheSizeMb());
		((RegistrationClientImpl) MceSdk.getRegistrationClient()).start(appContext, properties, new GcmDeliveryChannel());
	}
}
