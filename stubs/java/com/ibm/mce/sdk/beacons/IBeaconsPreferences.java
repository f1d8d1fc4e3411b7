// Stands in for the push SDK class com.ibm.mce.sdk.beacons.IBeaconsPreferences: iBeacon settings in the SDK's preferences.
package com.ibm.mce.sdk.beacons;

import android.content.Context;

import com.ibm.mce.sdk.Preferences;

/**
 * The beacons' UUID and whether the bluetooth scanner is on.
 */
public class IBeaconsPreferences extends Preferences {

	private static final String UUID = "beaconsUuid";
	private static final String SCANNER_ENABLED = "bluetoothScannerEnabled";

	/** The beacons' UUID, or null when none is set. */
	public static String getBeaconsUUID(Context context) {
		return getString(context, UUID, null);
	}

	public static boolean isBluetoothScannerEnabled(Context context) {
		return getBoolean(context, SCANNER_ENABLED, false);
	}

	public static void setBluetoothScannerEnabled(Context context, boolean enabled) {
		setBoolean(context, SCANNER_ENABLED, enabled);
	}
}
