// Stands in for the push SDK class com.ibm.mce.sdk.beacons.MceBluetoothScanner: the bluetooth scanner (a device part; plain stand-in).
package com.ibm.mce.sdk.beacons;

import android.content.Context;

import com.ibm.mce.sdk.util.Logger;

/**
 * Scanning for beacons needs bluetooth hardware; this build does no scanning.
 */
public class MceBluetoothScanner {

	private static final String TAG = "MceBluetoothScanner";

	public static void startBluetoothScanner(Context context) {
		Logger.i(TAG, "Bluetooth scanning is not available in this build");
	}
}
