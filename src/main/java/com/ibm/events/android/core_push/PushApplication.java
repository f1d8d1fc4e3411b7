package com.ibm.events.android.core_push;

import com.ibm.events.android.core.CoreApplication;
import com.ibm.events.android.core.util.Utils;
import com.ibm.mce.sdk.api.MceSdkSetup;

/**
 * The base application class of event apps with push notifications. On start it sets up the
 * push SDK: its settings (assets/mce.properties), media cache and the registration of the push
 * channel.
 */
public class PushApplication extends CoreApplication {

	private static final String TAG = PushApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.log(TAG, "Setting up push notifications");
		MceSdkSetup.start(this);
	}
}
