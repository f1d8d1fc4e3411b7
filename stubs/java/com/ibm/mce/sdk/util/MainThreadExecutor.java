// Stands in for the push SDK class com.ibm.mce.sdk.util.MainThreadExecutor: runs tasks on the main thread.
package com.ibm.mce.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts each task to the main looper.
 */
public class MainThreadExecutor implements Executor {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}
