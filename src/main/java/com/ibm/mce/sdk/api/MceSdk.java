package com.ibm.mce.sdk.api;

import android.content.Context;

import com.ibm.mce.sdk.SdkPreferences;
import com.ibm.mce.sdk.api.attribute.AttributesClient;
import com.ibm.mce.sdk.api.attribute.QueuedAttributesClient;
import com.ibm.mce.sdk.api.event.EventsClient;
import com.ibm.mce.sdk.api.event.QueueEventsClient;
import com.ibm.mce.sdk.api.notification.NotificationsClient;
import com.ibm.mce.sdk.api.registration.RegistrationClient;
import com.ibm.mce.sdk.attributes.AttributesClientImpl;
import com.ibm.mce.sdk.attributes.QueuedAttributesClientImpl;
import com.ibm.mce.sdk.events.EventsClientImpl;
import com.ibm.mce.sdk.events.QueueEventsClientImpl;
import com.ibm.mce.sdk.notification.NotificationsClientImpl;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.session.SessionManager;
import com.ibm.mce.sdk.session.SessionTrackingIntentService;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.util.MainThreadExecutor;
import com.ibm.mce.sdk.wi.AlarmScheduler;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The Mobile Client Engagement SDK.
 * <p>
 * This class is the top level access point to the Mobile Client Engagement SDK.
 * It provides methods for accessing all other clients. It also provides methods
 * for notifying the SDK of application-specific life cycle-related events.
 */
public final class MceSdk {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright IBM Corp. 2015, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final String SDK_VERSION_NAME = "3.6.5.0";
	private static final String TAG = "MCE";
	
	/**
	 * A single thread runs every pause and resume task one at a time, in the order submitted, so
	 * their preference reads and writes never interleave. The registration client is given this
	 * same executor, so its tasks queue behind lifecycle work.
	 */
	private static final Executor LIFECYCLE_EVENTS_EXECUTOR = Executors.newSingleThreadExecutor();

	private static final RegistrationClient REGISTRATION_CLIENT;
	private static final QueuedAttributesClient QUEUED_ATTRIBUTES_CLIENT;
	private static final QueueEventsClient QUEUED_EVENTS_CLIENT;
	private static final NotificationsClient NOTIFICATIONS_CLIENT;

	static {
		REGISTRATION_CLIENT = new RegistrationClientImpl(LIFECYCLE_EVENTS_EXECUTOR);
		QUEUED_ATTRIBUTES_CLIENT = new QueuedAttributesClientImpl();
		QUEUED_EVENTS_CLIENT = new QueueEventsClientImpl();
		NOTIFICATIONS_CLIENT = new NotificationsClientImpl();
	}

	// This class cannot be instantiated
	private MceSdk() {
	}

	/**
	 * Returns the attributes client.
	 *
	 * @param executor an executor to use for executing asynchronous tasks
	 * @return the attributes client
	 */
	public static AttributesClient getAttributesClient(final Executor executor) {
		// A new instance is built on every call. Only the notification, queued and registration
		// clients are shared.
		return new AttributesClientImpl(executor);
	}

	/**
	 * Returns the attributes client.
	 *
	 * @param invokeOnUiThread true to run the client's callbacks through a main thread executor
	 * @return the attributes client
	 */
	public static AttributesClient getAttributesClient(final boolean invokeOnUiThread) {
		// When false, the client is built with its default constructor instead of a main thread
		// executor.
		return invokeOnUiThread ? new AttributesClientImpl(new MainThreadExecutor()) : new AttributesClientImpl();
	}

	/**
	 * Returns the events client.
	 *
	 * @param executor an executor to use for executing asynchronous tasks
	 * @return the events client
	 */
	public static EventsClient getEventsClient(final Executor executor) {
		return new EventsClientImpl(executor);
	}

	/**
	 * Returns the events client.
	 *
	 * @param invokeOnUiThread flag passed to the events client
	 * @return the events client
	 */
	public static EventsClient getEventsClient(final boolean invokeOnUiThread) {
		// Unlike the attributes overload, the flag is passed straight to the events client.
		return new EventsClientImpl(invokeOnUiThread);
	}

	/**
	 * Returns the shared notifications client.
	 *
	 * @return the notification client
	 */
	public static NotificationsClient getNotificationsClient() {
		return NOTIFICATIONS_CLIENT;
	}

	/**
	 * Returns the shared queued attributes client.
	 * 
	 * @return the attributes client
	 */
	public static QueuedAttributesClient getQueuedAttributesClient() {
		return QUEUED_ATTRIBUTES_CLIENT;
	}

	/**
	 * Returns the shared queued events client.
	 * 
	 * @return the events client
	 */
	public static QueueEventsClient getQueuedEventsClient() {
		return QUEUED_EVENTS_CLIENT;
	}

	/**
	 * Returns the shared registration client.
	 * 
	 * @return the registration client
	 */
	public static RegistrationClient getRegistrationClient() {
		return REGISTRATION_CLIENT;
	}

	/**
	 * Returns the version name of the current build of the Mobile Client Engagement SDK
	 * 	
	 * @return version name of the current build of the Mobile Client Engagement SDK
	 */
	public static String getSdkVerNumber() {
		return SDK_VERSION_NAME;
	}
			
	/**
	 * Event handler to be called when the current activity (or the main activity of the application) is paused.
	 * <p>
	 * 	If session tracking is enabled, this method records the pause time used for session tracking.
	 * </p>
	 * 
	 * @param context the context of the current application
	 */
	public static void handleOnPause(final Context context) {
		// The method is expected to be called from the onPause() method of an activity.
		// The processing is performed in a background thread on the assumption that
		// that method is executed in the main UI thread.
		LIFECYCLE_EVENTS_EXECUTOR.execute(new Runnable() {
			public void run() {
				Logger.d(TAG, "SDK onPause");
				
				// Check whether session tracking is enabled. If not, return immediately.
				if(!SdkPreferences.isSessionTrackingEnabled(context)) {
					Logger.d(TAG, "SDK onPause end");
					return;
				}
				
				// The service is scheduled only while the app is paused. handleOnResume cancels it
				// and clears the activated flag.
				if (SdkPreferences.isSessionServiceEnabled(context)) {
					Logger.d(TAG, "Activating session tracking service");
					// Schedule the session tracking service.
					(new AlarmScheduler(context)).schedule(new SessionTrackingIntentService(), true, true);
					SdkPreferences.setSessionServiceActivated(context, true);
				}
								
				// Just save the paused activity time. The session is evaluated later on
				// when the activity is resumed.
				Date pauseDate = new Date();
				Logger.d(TAG, "Recording parameters for session tracking on pause at: " + pauseDate);
				// Clearing the resume time marks a clean pause. On resume, crash detection needs a
				// stored resume time, so a pause recorded here always skips that branch. A resume
				// time still present means no pause ran since the last resume.
				SdkPreferences.setLastResumeTime(context, null);
				SdkPreferences.setLastPauseTime(context, pauseDate);

				Logger.d(TAG, "SDK onPause end");
			}
		});
		
	}
	
	/**
	 * Event handler to be called when the current activity (or the main activity of the application) is resumed.
	 * <p>
	 * 	This method starts, keeps or ends the tracked session.
	 * </p>
	 * 
	 * @param context the context of the current application
	 */
	public static void handleOnResume(final Context context) {
		// The method is expected to be called from the onResume() method of an activity.
		// The processing is performed in a background thread on the assumption that
		// that method is executed in the main UI thread.
		LIFECYCLE_EVENTS_EXECUTOR.execute(new Runnable() {
			public void run() {
				Logger.d(TAG, "SDK onResume");
				
				// The activated flag lets resume cancel only a service that pause actually
				// scheduled.
				if(SdkPreferences.isSessionServiceActivated(context)) {
					Logger.d(TAG, "Deactivating session tracking service");
					(new AlarmScheduler(context)).cancel(context, new SessionTrackingIntentService());
					SdkPreferences.setSessionServiceActivated(context, false);
				}
			
				// Check if the session has already timed out when the application is resumed,
				// or if the application crashed leaving a session open.
				SessionManager.SessionState sessionState = SessionManager.getSessionState(context);
								
				// Check whether session tracking is enabled. If not, end previous session and return immediately.
				if(!SdkPreferences.isSessionTrackingEnabled(context)) {
					// With tracking disabled, a session is ended only when both dates are known.
					// It is ended with a null resume date, unlike the timed-out path below.
					if(sessionState.getSessionStartDate() != null && sessionState.getSessionEndDate() != null) {
						SessionManager.endSession(context, sessionState, null);
					}
					Logger.d(TAG, "SDK onResume end");
					return;
				}

				long sessionTimeout = SdkPreferences.getSessionDuration(context);
				Date resumeDate = new Date();
				
				Logger.d(TAG, "Session state on resume: [" + sessionState.getSessionStartDate() + " - " + sessionState.getSessionEndDate() + "]");
					
				// A null start date means no session is stored, so a new one starts at resumeDate.
				if(sessionState.getSessionStartDate() != null) {
					// There is an unfinished session.
					if(sessionState.getSessionEndDate() != null) {
						// The session has timed out.
						Logger.d(TAG, "Ending the timed out session and starting a new one at " + resumeDate);
						SessionManager.endSession(context, sessionState, resumeDate);
					} else {
						Date lastResumeDate = SdkPreferences.getLastResumeTime(context);
						// The gap must exceed the timeout strictly; a gap exactly equal keeps the
						// session. For example, last resume 1,000,000 ms, timeout 600,000 ms and
						// resume 2,000,000 ms give a gap of 1,000,000, so the session is ended.
						if((lastResumeDate != null) && (resumeDate.getTime() - lastResumeDate.getTime() > sessionTimeout)) {
							// The application crashed.
							Logger.d(TAG, "Application crash detected. Ending the timed out session and starting a new one at " + resumeDate);
							// End the session one sessionTimeout after the last resume.
							Date endDate = new Date(lastResumeDate.getTime() + sessionTimeout);
							// The rebuilt state keeps the stored start date. It ends one timeout
							// after the last resume: 1,000,000 + 600,000 =
							// 1,600,000 in the example above.
							sessionState = new SessionManager.SessionState(sessionState.getSessionStartDate(), endDate);
							SessionManager.endSession(context, sessionState, resumeDate);
						} else {
							// The session has not expired. Continue processing...
							Logger.d(TAG, "Keeping current session. New on resume time is: " + resumeDate);
							
							// Pause time is cleared so this resume becomes the reference for the
							// next crash check.
							SdkPreferences.setLastResumeTime(context, resumeDate);
							SdkPreferences.setLastPauseTime(context, null);
						}
					}
				} else {
					//Start a new session
					Logger.d(TAG, "No session was detected. Starting a new session at: " + resumeDate);
					SessionManager.startSession(context, resumeDate);
				}
					
				Logger.d(TAG, "SDK onResume end");
			}
		});
		
	}
}
