/*
 * Static helpers over the MCE SDK: checking registration, adding, removing and updating user
 * attributes, turning location support on and off, and posting local notifications. The attribute
 * calls hand work to the SDK attributes client and pass callbacks that only log, so callers never
 * learn whether an operation succeeded. showNotification takes its notification id from
 * NotificationId, and the launched activity can read the action back from the launch intent.
 */
package com.ibm.events.android.core_push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.OperationCallback;
import com.ibm.mce.sdk.api.OperationResult;
import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.AttributesOperation;
import com.ibm.mce.sdk.api.attribute.StringAttribute;
import com.ibm.mce.sdk.api.registration.RegistrationDetails;
import com.ibm.mce.sdk.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class MCEUtil {
	private static final String TAG = MCEUtil.class.getSimpleName();
	/**
	 * Extra name under which showNotification stores the action string on the launch intent, for
	 * the started activity to read.
	 */
	private static String ACTION_KEY = "action";


	public static boolean isIntialised(Context context) {
		RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
		// Registered means both ids are present; if either the user id or the channel id is null,
		// this returns false.
		return !(registrationDetails.getUserId() == null || registrationDetails.getChannelId() == null);
	}

	public static void addAttribute(Context context, String tagKey, String tagValue) {

		StringAttribute attribute = new StringAttribute(tagKey, tagValue);
		// One attribute per call, so the list is sized for exactly one element.
		List<Attribute> attributes = new ArrayList<>(1);
		attributes.add(attribute);
		OperationCallback<AttributesOperation> callback = new OperationCallback<AttributesOperation>() {

			@Override
			public void onSuccess(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Tag add success: " + attributesOperation.getAttributes());
			}

			@Override
			public void onFailure(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Tag add failed: " + attributesOperation.getAttributes());
			}
		};

		MceSdk.getAttributesClient(false).setUserAttributes(context, attributes, callback);
	}

	public static void removeAttribute(Context context, String tagKey) {

		// The null value is never sent; the attribute exists only to supply its key, because
		// deletion works by key alone.
		StringAttribute attribute = new StringAttribute(tagKey, null);
		List<String> attributeKeys = new ArrayList<>(1);
		attributeKeys.add(attribute.getKey());

		OperationCallback<AttributesOperation> callback = new OperationCallback<AttributesOperation>() {

			@Override
			public void onSuccess(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Tag remove success: " + attributesOperation.getAttributeKeys());
			}

			@Override
			public void onFailure(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Tag remove failed: " + attributesOperation.getAttributeKeys());
			}
		};

		MceSdk.getAttributesClient(false).deleteUserAttributes(context, attributeKeys, callback);
	}

	public static void updateAttributes(Context context, List<Attribute> attributes) {
		OperationCallback<AttributesOperation> callback = new OperationCallback<AttributesOperation>() {

			@Override
			public void onSuccess(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Update attributes success: " + attributesOperation.getAttributeKeys());
			}

			@Override
			public void onFailure(final AttributesOperation attributesOperation, final OperationResult operationResult) {
				Log.d(TAG, "Update attributes failed: " + attributesOperation.getAttributeKeys());
			}
		};

		// The caller's list is passed straight to the SDK, so every attribute in it goes out in
		// one update operation.
		MceSdk.getAttributesClient(false).updateUserAttributes(context, attributes, callback);

	}

	public static void enableLocation(Context context) {
		LocationManager.enableLocationSupport(context);
	}

	public static void disableLocation(Context context) {
		LocationManager.disableLocationSupport(context);
	}

	/**
	 * Show a notification locally within the app
	 */
	public static void showNotification(Context context, String subject, String message, String action, int icon) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// This needs the app to have a launcher activity, because the lookup returns null when the
		// package has none.
		Intent actionIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		actionIntent.putExtra(ACTION_KEY, action);

		// The request code is action.hashCode(), so action must be non-null, and two calls with
		// the same action string get the same request code.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(subject)
				.setContentText(message).setContentIntent(PendingIntent.getActivity(context, action.hashCode(), actionIntent, PendingIntent.FLAG_IMMUTABLE));

		Notification notification = notificationBuilder.build();


		// NotificationId gives rising ids, so each call posts a new notification instead of
		// replacing an earlier one.
		notificationManager.notify(NotificationId.getID(context), notification);
	}

}
