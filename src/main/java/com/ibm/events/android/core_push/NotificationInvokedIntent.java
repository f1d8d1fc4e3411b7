/*
 * Intent that always sets SINGLE_TOP and NEW_TASK, so it can start an activity from a non-activity
 * context and reuse an instance already on top.
 */
package com.ibm.events.android.core_push;

import android.content.Context;
import android.content.Intent;

public class NotificationInvokedIntent extends Intent {


	public NotificationInvokedIntent() {
		super();
		setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public NotificationInvokedIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
		setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
