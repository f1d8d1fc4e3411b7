/*
 * Presets an Intent with FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from outside
 * an Activity context, and FLAG_ACTIVITY_CLEAR_TOP, which finishes activities above an existing
 * instance of the target. setFlags replaces any flags already present.
 */
package com.ibm.events.android.rg.util;

import android.content.Context;
import android.content.Intent;

public class NotificationInvokedIntent extends Intent {

	public NotificationInvokedIntent() {
		super();

		setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public NotificationInvokedIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);

		setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
