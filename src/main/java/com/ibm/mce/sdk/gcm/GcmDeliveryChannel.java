/*
 * GCM form of the SDK delivery channel, mapping the generic channel hooks onto MceProperties
 * values and the Gcm helpers. initializeChannel must run first: it saves the app key and project
 * number on the registration client, and Gcm.register later reads that sender id back.
 * handleUpdatedConfig keeps the saved sender id in step with new properties and reports whether
 * registration must be redone. isReRegigistrationNeeded compares the version-checked id from Gcm
 * with the raw stored id.
 */
package com.ibm.mce.sdk.gcm;

import android.content.Context;
import android.os.Build;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.registration.DeliveryChannelImpl;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.util.MceProperties;

/**
 * @suppress from sdk-doc
 */
public class GcmDeliveryChannel extends DeliveryChannelImpl {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright Example Vendor Inc. 2015, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	
	private static final String TAG = "GcmDeliveryChannel";
	
	@Override
	public String getChannelType() {
		return "GCM";
	}
	
	@Override
	public String getRegistrationIdInternal(Context context) {
		return Gcm.getRegistrationId(context);
	}
	
	/**
	 * Example: an id is stored, but the app's versionCode changed, so Gcm.getRegistrationId gives
	 * "" while the stored id is non-null, and this returns true.
	 */
	@Override
	public boolean isReRegigistrationNeeded(Context context) {
		RegistrationClientImpl registrationClient = (RegistrationClientImpl)MceSdk.getRegistrationClient();
		String currentRegistrationId = Gcm.getRegistrationId(context);
		if(currentRegistrationId == null || currentRegistrationId.length() == 0){
			String storedRegistrationId = registrationClient.getStoredRegistrationId(context);
			if(storedRegistrationId != null){
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean isEnabledInMCEProperties(MceProperties properties) {
		return properties.isEnableGcm();
	}
	
	
	@Override
	public void initializeChannel(Context context, MceProperties properties) {
		RegistrationClientImpl registrationClient = (RegistrationClientImpl)MceSdk.getRegistrationClient();
		if(properties.isEnableGcm()) {
			// Both the app key and the project number are required; if either is missing,
			// initialization stops with an IllegalArgumentException.
			if(properties.getGcmAppKey() != null && properties.getGcmProjectNum() != null) { 
				// Check registration api level
				registrationClient.setRegisteredSdkVer(context, MceSdk.getSdkVerNumber());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					registrationClient.setAppKey(context, properties.getGcmAppKey());
					registrationClient.setSenderId(context, properties.getGcmProjectNum());
					Logger.d(TAG,"Initialized GCM properties");
				}else {
					Logger.w(TAG,"Android version"+Build.VERSION.SDK_INT+" is not supported.");
				}
			}else {
				Logger.e(TAG,"GCM app key or project number is not available");
				throw new IllegalArgumentException("Init Process: Properties files doesn't contain GCM AppKey or GCM ProjectNum. If you don't want to support GCM add support.gcm=false to mce.properties");
			}
		}else {
			Logger.d(TAG,"GCM not enabled. Quiting.");
		}
		
	}
	
	
	/**
	 * Example: saved "123" and new "456" stores "456" and returns true. Saved null and new null
	 * returns false. Saved "123" and new null stores null and returns true.
	 */
	@Override
	public boolean handleUpdatedConfig(MceProperties properties,Context context) {
		boolean needsRegistration = false;
		RegistrationClientImpl registrationClient = (RegistrationClientImpl)MceSdk.getRegistrationClient();
		String savedSenderId = registrationClient.getSenderId(context);
		String senderId = properties.getGcmProjectNum();
		if (null != savedSenderId) {
			if (!savedSenderId.equals(senderId) ) {
				registrationClient.setSenderId(context,senderId);
				needsRegistration = true;
			}
		} else if (null != senderId) {
			registrationClient.setSenderId(context,senderId);
			needsRegistration = true;
	}
		return needsRegistration;
	}		
	
	@Override
	public boolean reRegister(Context context){
		Logger.d(TAG, "Re-registering GCM");
		return register(context.getApplicationContext());
	}
	
	/**
	 * The application context is passed to Gcm.register rather than the caller's context.
	 */
	@Override
	public boolean register(Context context){
		Logger.d(TAG, "Registering GCM");
		return Gcm.register(context.getApplicationContext());
	}

	@Override
	public String getAppKey(MceProperties properties) {
		return properties.getGcmAppKey();
	}
	
	
}
