// Stands in for the push SDK class com.ibm.mce.sdk.location.LocationsDatabaseHelper: the local database of tracked places.
package com.ibm.mce.sdk.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ibm.mce.sdk.beacons.IBeacon;

import java.util.Set;

/**
 * Geofences and iBeacons in SQLite, each with its bounding box for area searches.
 */
public class LocationsDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE = "mce_locations.db";
	private static final String TABLE = "locations";
	private static LocationsDatabaseHelper instance;

	/**
	 * A cursor of places, already on its first row when it has any.
	 */
	public static class LocationCursor extends CursorWrapper {

		LocationCursor(Cursor cursor) {
			super(cursor);
			moveToFirst();
		}

		/** The place of the current row. */
		public MceLocation getLocation() {
			String id = getString(getColumnIndexOrThrow("id"));
			float latitude = getFloat(getColumnIndexOrThrow("latitude"));
			float longitude = getFloat(getColumnIndexOrThrow("longitude"));
			int dwellTime = getInt(getColumnIndexOrThrow("dwellTime"));
			if ("ibeacon".equals(getString(getColumnIndexOrThrow("type")))) {
				return new IBeacon(id, getString(getColumnIndexOrThrow("uuid")), getInt(getColumnIndexOrThrow("major")),
						getInt(getColumnIndexOrThrow("minor")), latitude, longitude, dwellTime);
			}
			return new MceGeofence(id, latitude, longitude, getInt(getColumnIndexOrThrow("radius")), dwellTime);
		}
	}

	private LocationsDatabaseHelper(Context context) {
		super(context, DATABASE, null, 1);
	}

	public static synchronized LocationsDatabaseHelper geGeofencesDatabaseHelper(Context context) {
		if (instance == null) {
			instance = new LocationsDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, type TEXT, latitude REAL, longitude REAL, radius INTEGER, "
				+ "dwellTime INTEGER, uuid TEXT, major INTEGER, minor INTEGER, "
				+ "minLatitude REAL, maxLatitude REAL, minLongitude REAL, maxLongitude REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The places whose boxes overlap the given box.
	 */
	public LocationCursor findLocations(LocationUtil.LocationBounds bounds) {
		return query("maxLatitude >= ? AND minLatitude <= ? AND maxLongitude >= ? AND minLongitude <= ?",
				new String[] {String.valueOf(bounds.minLatitude), String.valueOf(bounds.maxLatitude),
						String.valueOf(bounds.minLongitude), String.valueOf(bounds.maxLongitude)});
	}

	public void addGeofence(MceGeofence geofence, LocationUtil.LocationBounds bounds) {
		ContentValues values = values(geofence, bounds);
		values.put("type", "geofence");
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void addIBeacon(IBeacon beacon, LocationUtil.LocationBounds bounds) {
		ContentValues values = values(beacon, bounds);
		values.put("type", "ibeacon");
		values.put("uuid", beacon.getUuid());
		values.put("major", beacon.getMajor());
		values.put("minor", beacon.getMinor());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteLocationById(String id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] {id});
	}

	public LocationCursor getAllLocations() {
		return query(null, null);
	}

	public LocationCursor getLocation(String id) {
		return query("id = ?", new String[] {id});
	}

	public LocationCursor getLocations(Set<String> ids) {
		if (ids.isEmpty()) {
			return query("0 = 1", null);
		}
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return query("id IN (" + placeholders + ")", ids.toArray(new String[ids.size()]));
	}

	private LocationCursor query(String selection, String[] selectionArgs) {
		return new LocationCursor(getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null));
	}

	private static ContentValues values(MceLocation location, LocationUtil.LocationBounds bounds) {
		ContentValues values = new ContentValues();
		values.put("id", location.getId());
		values.put("latitude", location.getLatitude());
		values.put("longitude", location.getLongitude());
		values.put("radius", location.getRadius());
		values.put("dwellTime", location.getDwellTime());
		values.put("minLatitude", bounds.minLatitude);
		values.put("maxLatitude", bounds.maxLatitude);
		values.put("minLongitude", bounds.minLongitude);
		values.put("maxLongitude", bounds.maxLongitude);
		return values;
	}
}
