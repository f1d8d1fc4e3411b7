/*
 * Reacts to system broadcasts after the base receiver has handled them, but only once registration
 * has produced a channel id. A timezone change queues a timezone registration update, a locale
 * change queues a one-item locale attribute update, and boot completion clears the stored
 * reference area and location state. A replaced package is only logged. Any throwable is caught
 * and logged, so one broadcast cannot crash the app.
 */
package com.ibm.mce.sdk.wi;

import android.content.Context;
import android.content.Intent;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.attributes.AttributesQueueConsumer;
import com.ibm.mce.sdk.location.LocationPreferences;
import com.ibm.mce.sdk.registration.DeviceAttributes;
import com.ibm.mce.sdk.registration.RegistrationIntentService;
import com.ibm.mce.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Extension of BaseAlarmReceiver that implements SDK-specific actions that should be triggered by various intents.
 */
public class AlarmReceiver extends BaseAlarmReceiver {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright Example Corp. 2015, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final String TAG = "AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		try {
			// The base handling runs for every non-null intent, before the action and registration
			// checks below.
			super.onReceive(context, intent);
			String action = intent.getAction();
			// With no channel id, no action below is handled.
			if (action != null &&
					MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() != null) {

				if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
					// Update registered timezone attribute
					Logger.i(TAG, "Time zone changed...");
					RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.TIMEZONE_UPDATE);
				} else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
					// Update registered locale attribute
					Logger.i(TAG, "Locale changed...");
					List<Attribute> attributeUpdateList = new ArrayList<Attribute>(1);
					attributeUpdateList.add(DeviceAttributes.updateLocaleAttribute(context));
					try {
						// A JSONException from queueing is logged here, so a failed locale update
						// does not reach the outer catch.
						AttributesQueueConsumer.addToQueue(context, attributeUpdateList, true, true);
					} catch (JSONException e) {
						Logger.e(TAG, "Failed to update locale", e);
					}
				} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED) && intent.getDataString().contains(context.getPackageName())) {
					// Matches only when the intent's data string contains this app's package name.
					Logger.i(TAG, "Package replaced...");
				} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)
						&& (intent.getDataString() == null || intent.getDataString().contains(context.getPackageName()))) {
					// Clear Current Location state once the device or app is restarted.
					Logger.i(TAG, "Boot completed...");
					// A null data string also matches, so boot broadcasts that carry no data still
					// reset both stored values.
					LocationPreferences.setCurrentRefArea(context, null);
					LocationPreferences.setCurrentLocationsState(context, null);
				}
			}
		} catch (Throwable t) {
			// Also catches throwables from the base class's onReceive.
			Logger.e(TAG, "Unexpected error", t);
		}
	}
}
