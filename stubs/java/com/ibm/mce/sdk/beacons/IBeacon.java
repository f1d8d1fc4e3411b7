// Stands in for the push SDK class com.ibm.mce.sdk.beacons.IBeacon: a tracked iBeacon.
package com.ibm.mce.sdk.beacons;

import com.ibm.mce.sdk.location.MceLocation;

/**
 * An iBeacon at a place; its radius is 0 (a point).
 */
public class IBeacon extends MceLocation {

	private final String uuid;
	private final int major;
	private final int minor;

	public IBeacon(String id, String uuid, int major, int minor, float latitude, float longitude, int dwellTime) {
		super(id, latitude, longitude, 0, dwellTime);
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}

	public String getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
