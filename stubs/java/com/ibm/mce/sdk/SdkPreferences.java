// Stands in for the push SDK class com.ibm.mce.sdk.SdkPreferences: session tracking and event settings kept in the SDK's preferences.
package com.ibm.mce.sdk;

import android.content.Context;

import java.util.Date;

/**
 * Session tracking state and settings. Dates are stored as milliseconds; a missing date reads as null.
 */
public class SdkPreferences extends Preferences {

	/** Default session timeout: 30 minutes. */
	public static final long DEFAULT_SESSION_DURATION = 30 * 60 * 1000L;
	/** Default interval between background event sends: 15 minutes. */
	public static final long DEFAULT_EVENTS_INTERVAL = 15 * 60 * 1000L;

	private static final String SESSION_TRACKING_ENABLED = "sessionTrackingEnabled";
	private static final String SESSION_SERVICE_ENABLED = "sessionServiceEnabled";
	private static final String SESSION_SERVICE_ACTIVATED = "sessionServiceActivated";
	private static final String SESSION_DURATION = "sessionDuration";
	private static final String EVENTS_INTERVAL = "eventsInterval";
	private static final String LAST_RESUME_TIME = "lastResumeTime";
	private static final String LAST_PAUSE_TIME = "lastPauseTime";
	private static final String SESSION_START = "sessionStart";
	private static final String SESSION_END = "sessionEnd";

	public static boolean isSessionTrackingEnabled(Context context) {
		return getBoolean(context, SESSION_TRACKING_ENABLED, true);
	}

	public static boolean isSessionServiceEnabled(Context context) {
		return getBoolean(context, SESSION_SERVICE_ENABLED, true);
	}

	public static boolean isSessionServiceActivated(Context context) {
		return getBoolean(context, SESSION_SERVICE_ACTIVATED, false);
	}

	public static void setSessionServiceActivated(Context context, boolean activated) {
		setBoolean(context, SESSION_SERVICE_ACTIVATED, activated);
	}

	/**
	 * The session timeout in milliseconds.
	 */
	public static long getSessionDuration(Context context) {
		return getLong(context, SESSION_DURATION, DEFAULT_SESSION_DURATION);
	}

	public static void setSessionDuration(Context context, long durationMs) {
		setLong(context, SESSION_DURATION, durationMs);
	}

	/**
	 * The interval between background event sends in milliseconds.
	 */
	public static long getEventsInterval(Context context) {
		return getLong(context, EVENTS_INTERVAL, DEFAULT_EVENTS_INTERVAL);
	}

	public static Date getLastResumeTime(Context context) {
		return getDate(context, LAST_RESUME_TIME);
	}

	public static void setLastResumeTime(Context context, Date date) {
		setDate(context, LAST_RESUME_TIME, date);
	}

	public static Date getLastPauseTime(Context context) {
		return getDate(context, LAST_PAUSE_TIME);
	}

	public static void setLastPauseTime(Context context, Date date) {
		setDate(context, LAST_PAUSE_TIME, date);
	}

	public static Date getSessionStartDate(Context context) {
		return getDate(context, SESSION_START);
	}

	public static void setSessionStartDate(Context context, Date date) {
		setDate(context, SESSION_START, date);
	}

	public static Date getSessionEndDate(Context context) {
		return getDate(context, SESSION_END);
	}

	public static void setSessionEndDate(Context context, Date date) {
		setDate(context, SESSION_END, date);
	}

	private static Date getDate(Context context, String key) {
		long time = getLong(context, key, -1);
		return time < 0 ? null : new Date(time);
	}

	private static void setDate(Context context, String key, Date date) {
		setLong(context, key, date == null ? -1 : date.getTime());
	}
}
