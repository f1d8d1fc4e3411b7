/*
 * Keeps a process-wide running flag and ties the shared ScoresHelper to the service's lifetime:
 * the helper is fetched in onCreate and its scores are stopped in onDestroy. A start request only
 * logs, and binding is refused by returning null.
 */
package com.ibm.events.android.core.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ibm.events.android.core.scores.ScoresHelper;
import com.ibm.events.android.core.util.Utils;

@SuppressLint("Registered")
public class ScoringService extends Service {

	private static final String TAG = ScoringService.class.getSimpleName();

	/**
	 * Static, so it describes only this process; it is set in onCreate and cleared in onDestroy,
	 * but the public setter lets other code change it too.
	 */
	private static boolean sIsRunning = false;

	private ScoresHelper mScoresHelper;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.log(TAG, "onStartCommand() fired");
		// With START_NOT_STICKY the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		setIsRunning(true);

		// create our ScoresHelper instance
		mScoresHelper = ScoresHelper.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.log(TAG, "onDestroy() fired");
		mScoresHelper.stopScores();
		setIsRunning(false);
	}

	public static void setIsRunning(boolean isRunning) {
		Utils.log(TAG, "setIsRunning=" + isRunning);
		sIsRunning = isRunning;
	}

	public static boolean isRunning() {
		return sIsRunning;
	}
}
