/*
 * Static helpers around GoogleCloudMessaging that get, drop and check this app's push registration
 * id. register reads the sender id from the SDK's registration client and asks GCM for an id, then
 * passes that id to DeliveryChannel. Any failure is recorded through RegistrationQueueManger
 * instead of being thrown. getRegistrationId returns the stored id only while the app's
 * versionCode still matches the version the registration client saved, and getAppVersion supplies
 * that versionCode.
 */
package com.ibm.mce.sdk.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.api.registration.RegistrationClient;
import com.ibm.mce.sdk.registration.DeliveryChannel;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.registration.RegistrationQueueManger;
import com.ibm.mce.sdk.util.Logger;

import java.io.IOException;

/**
 * @suppress from sdk-doc
 */
public class Gcm {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright Example Vendor Inc. 2016, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final String TAG = "GCM";

	/**
	 * GoogleCloudMessaging.register is a blocking network call, so this method should run off the
	 * main thread; it returns true only when an id was obtained and handed on.
	 */
	public static boolean register(Context context){
		Logger.d(TAG, "GCM registration was called");
		 boolean success = true;
		  try {
		     RegistrationClient registrationClient = MceSdk.getRegistrationClient();
		     GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		     String registrationId = gcm.register(registrationClient.getSenderId(context));
		     Logger.d(TAG,"GCM registration id: "+registrationId);
		     DeliveryChannel.handleOnRegisterationEvent(context, registrationId, false);
		  } catch (Throwable e) {
			  Logger.e(TAG, "Failed to register gcm", e);
			  RegistrationQueueManger registrationQueueManger = new RegistrationQueueManger(context);
			  registrationQueueManger.failed();
			  success = false;
		  }
		  return success;
	}		
	
	/**
	 * Only IOException is caught and turned into false; any other exception reaches the caller.
	 */
	public static boolean unregister(Context context){
		Logger.d(TAG, "GCM un-registration was called");
		 boolean success = true;
	  try {
	     GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
	     gcm.unregister();
	  } catch (IOException e) {
		  Logger.e(TAG, "Failed to un-register gcm", e);
		  success = false;
	  }
	return success;
	}		
	
    /**
     * Gets the current registration Id for application on GCM service.
     * <p>
     * If result is empty, the registration Id is not available.
     *
     * @param context application's context.
     * @return registration Id, or empty string if the registration Id is not
     *         available.
     */
    public static String getRegistrationId(Context context) {
    	// The cast requires the SDK's registration client to be a RegistrationClientImpl, or a
    	// ClassCastException is thrown.
    	RegistrationClientImpl registrationClient = (RegistrationClientImpl)MceSdk.getRegistrationClient();
        String registrationId = registrationClient.getStoredRegistrationId(context);
        if (registrationId.length() == 0) {
            Logger.i(TAG, "Registration not found.");
            return "";
        }
        // check if app was updated; if so, the stored registration id is not used
        int registeredVersion = registrationClient.getApplicationVersionNumber(context);
        int currentVersion = getAppVersion(context);
        // Example: an id saved under versionCode 3 with the app now at 4 gives "", so callers
        // treat the app as unregistered.
        if (registeredVersion != currentVersion) {
            Logger.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    
	  /**
	   * A missing package is turned into an unchecked RuntimeException, so callers never see a
	   * checked exception here.
	   */
	  public static int getAppVersion(Context context) {
		    try {
		        PackageInfo packageInfo = context.getPackageManager()
		            .getPackageInfo(context.getPackageName(), 0);
		        return packageInfo.versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		        // should never happen
		        throw new RuntimeException("Could not get package name: " + e);
		    }
	}
}
