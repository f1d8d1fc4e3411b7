package com.ibm.events.android.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the whole app goes to the background or comes back. It follows the
 * activities' pauses and resumes: the app is in the background when no activity has resumed
 * within a short time after the last pause, so moving between two activities is no change.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = Foreground.class.getSimpleName();

	/**
	 * Milliseconds to wait after a pause before calling the app backgrounded.
	 */
	private static final long CHECK_DELAY = 500;

	private static Foreground instance;

	/**
	 * Told when the app changes between foreground and background.
	 */
	public interface Listener {
		/**
		 * The app came back to the foreground.
		 */
		void onBecameForeground();

		/**
		 * The app went to the background.
		 */
		void onBecameBackground();
	}

	private boolean foreground = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private Runnable check;

	/**
	 * Starts following the app's activities. Later calls return the same instance.
	 * @param application the app
	 * @return the instance
	 */
	public static Foreground init(Application application) {
		if (instance == null) {
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	/**
	 * Returns the instance, starting it from the context's application when needed.
	 * @param context any context of the app
	 * @return the instance
	 */
	public static Foreground get(Context context) {
		if (instance == null) {
			init((Application) context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Adds a listener for foreground and background changes.
	 */
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a listener added with addListener.
	 */
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		boolean wasBackground = !foreground;
		foreground = true;
		if (check != null) {
			handler.removeCallbacks(check);
		}
		if (wasBackground) {
			Utils.log(TAG, "became foreground");
			for (Listener l : listeners) {
				l.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (check != null) {
			handler.removeCallbacks(check);
		}
		handler.postDelayed(check = new Runnable() {
			@Override
			public void run() {
				if (foreground) {
					foreground = false;
					Utils.log(TAG, "became background");
					for (Listener l : listeners) {
						l.onBecameBackground();
					}
				}
			}
		}, CHECK_DELAY);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
