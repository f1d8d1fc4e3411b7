// Stands in for the push SDK interface com.ibm.mce.sdk.api.registration.RegistrationClient: the device's registration.
package com.ibm.mce.sdk.api.registration;

import android.content.Context;

/**
 * The device's registration and its keys.
 */
public interface RegistrationClient {

	RegistrationDetails getRegistrationDetails(Context context);

	String getSenderId(Context context);

	String getAppKey(Context context);
}
