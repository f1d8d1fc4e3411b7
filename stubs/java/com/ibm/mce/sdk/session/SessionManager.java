// Stands in for the push SDK class com.ibm.mce.sdk.session.SessionManager: starts and ends tracked sessions.
package com.ibm.mce.sdk.session;

import android.content.Context;
import android.os.Bundle;

import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.api.Constants;
import com.ibm.mce.sdk.api.broadcast.EventBroadcastUtil;
import com.ibm.mce.sdk.registration.DeliveryChannel;
import com.ibm.mce.sdk.util.Logger;

import java.util.Date;

/**
 * The stored session and its start and end, each told to the app's receivers.
 */
public class SessionManager {

	private static final String TAG = "SessionManager";

	/**
	 * A session's start and end dates; null when unknown.
	 */
	public static class SessionState {
		private final Date sessionStartDate;
		private final Date sessionEndDate;

		public SessionState(Date sessionStartDate, Date sessionEndDate) {
			this.sessionStartDate = sessionStartDate;
			this.sessionEndDate = sessionEndDate;
		}

		public Date getSessionStartDate() {
			return sessionStartDate;
		}

		/** Set once the session has timed out. */
		public Date getSessionEndDate() {
			return sessionEndDate;
		}
	}

	public static SessionState getSessionState(Context context) {
		return new SessionState(SdkPreferences.getSessionStartDate(context), SdkPreferences.getSessionEndDate(context));
	}

	/**
	 * Stores a new session starting at the date, which is also its first resume time.
	 */
	public static void startSession(Context context, Date startDate) {
		SdkPreferences.setSessionStartDate(context, startDate);
		SdkPreferences.setSessionEndDate(context, null);
		SdkPreferences.setLastResumeTime(context, startDate);
		SdkPreferences.setLastPauseTime(context, null);
		Logger.d(TAG, "Session started at " + startDate);
		DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SESSION_START, null, startDate);
	}

	/**
	 * Ends the session of the state (at its end date, or now when it has none), and starts a new
	 * one at resumeDate unless that is null.
	 */
	public static void endSession(Context context, SessionState state, Date resumeDate) {
		Date endDate = state.getSessionEndDate() != null ? state.getSessionEndDate() : new Date();
		long duration = endDate.getTime() - state.getSessionStartDate().getTime();
		SdkPreferences.setSessionStartDate(context, null);
		SdkPreferences.setSessionEndDate(context, null);
		SdkPreferences.setLastResumeTime(context, null);
		SdkPreferences.setLastPauseTime(context, null);
		Logger.d(TAG, "Session ended at " + endDate + " after " + duration + " ms");
		Bundle extras = new Bundle();
		extras.putLong(EventBroadcastUtil.DURATION_KEY, duration);
		DeliveryChannel.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SESSION_END, extras, endDate);
		if (resumeDate != null) {
			startSession(context, resumeDate);
		}
	}
}
