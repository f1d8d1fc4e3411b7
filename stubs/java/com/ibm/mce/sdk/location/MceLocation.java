// Stands in for the push SDK class com.ibm.mce.sdk.location.MceLocation: a place the SDK tracks.
package com.ibm.mce.sdk.location;

/**
 * A tracked place: id, centre, radius in metres and dwell time in seconds.
 */
public abstract class MceLocation {

	private final String id;
	private final float latitude;
	private final float longitude;
	private final int radius;
	private final int dwellTime;

	protected MceLocation(String id, float latitude, float longitude, int radius, int dwellTime) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.dwellTime = dwellTime;
	}

	public String getId() {
		return id;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public int getRadius() {
		return radius;
	}

	public int getDwellTime() {
		return dwellTime;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + " " + latitude + "," + longitude + " r=" + radius + "]";
	}
}
