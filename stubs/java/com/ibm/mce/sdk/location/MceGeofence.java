// Stands in for the push SDK class com.ibm.mce.sdk.location.MceGeofence: a circular geofence.
package com.ibm.mce.sdk.location;

/**
 * A circular geofence.
 */
public class MceGeofence extends MceLocation {

	public MceGeofence(String id, float latitude, float longitude, int radius, int dwellTime) {
		super(id, latitude, longitude, radius, dwellTime);
	}
}
