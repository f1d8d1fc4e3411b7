// Stands in for the push SDK class com.ibm.mce.sdk.session.SessionTrackingIntentService: marks a session timed out while the app is paused.
package com.ibm.mce.sdk.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.wi.AlarmListener;

import java.util.Date;

/**
 * Runs one session timeout after a pause. If the app is still paused and the timeout has passed,
 * the session gets its end date (the pause time); the next resume then ends it.
 */
public class SessionTrackingIntentService extends AlarmListener {

	private static final String TAG = "SessionTrackingIntentService";

	public SessionTrackingIntentService() {
		super("SessionTrackingIntentService");
	}

	@Override
	public void scheduleAlarms(Context applicationContext, AlarmManager alarms, PendingIntent pending, boolean resetBackOff) {
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + SdkPreferences.getSessionDuration(applicationContext), pending);
	}

	@Override
	public void onAlarm(Context context) {
		Date pauseDate = SdkPreferences.getLastPauseTime(context);
		SessionManager.SessionState state = SessionManager.getSessionState(context);
		if (state.getSessionStartDate() != null && state.getSessionEndDate() == null && pauseDate != null
				&& SdkPreferences.getLastResumeTime(context) == null
				&& System.currentTimeMillis() - pauseDate.getTime() >= SdkPreferences.getSessionDuration(context)) {
			Logger.d(TAG, "Session timed out at " + pauseDate);
			SdkPreferences.setSessionEndDate(context, pauseDate);
		}
	}
}
