// Stands in for the push SDK class com.ibm.mce.sdk.registration.DeviceAttributes: the device's attributes.
package com.ibm.mce.sdk.registration;

import android.content.Context;

import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.StringAttribute;

import java.util.Locale;

/**
 * Device attributes reported with the registration.
 */
public class DeviceAttributes {

	/** The current locale as an attribute, e.g. locale=fr_FR. */
	public static Attribute updateLocaleAttribute(Context context) {
		return new StringAttribute("locale", Locale.getDefault().toString());
	}
}
