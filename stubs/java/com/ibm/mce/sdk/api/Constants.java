// Stands in for the push SDK class com.ibm.mce.sdk.api.Constants: the names of the SDK's feedback broadcasts.
package com.ibm.mce.sdk.api;

/**
 * Constants of the SDK.
 */
public class Constants {

	/**
	 * Feedback the SDK broadcasts to the app's MceBroadcastReceivers.
	 */
	public static class Feedback {

		/** The intent action of every feedback broadcast. */
		public static final String ACTION = "com.ibm.mce.sdk.NOTIFIER";
		/** The extra naming the BroadcastAction. */
		public static final String BROADCAST_ACTION_KEY = "com.ibm.mce.sdk.BROADCAST_ACTION";
		/** The extra with the time of the feedback in milliseconds. */
		public static final String TIME_KEY = "com.ibm.mce.sdk.TIME";

		/**
		 * What a feedback broadcast reports.
		 */
		public enum BroadcastAction {
			SDK_REGISTERED,
			DELIVERY_CHANNEL_REGISTERED,
			SESSION_START,
			SESSION_END,
			SEND_EVENTS,
			GEOFENCE_ENTRY,
			GEOFENCE_EXIT,
			GEOFENCE_DWELL,
			LOCATION_UPDATE
		}
	}
}
