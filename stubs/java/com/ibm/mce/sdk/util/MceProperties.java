// Stands in for the push SDK class com.ibm.mce.sdk.util.MceProperties: the SDK settings read from assets/mce.properties.
package com.ibm.mce.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings from assets/mce.properties. A missing file gives the defaults: GCM off,
 * service on this machine.
 */
public class MceProperties {

	private static final String TAG = "MceProperties";
	private static final String DEFAULT_BASE_URL = "http://127.0.0.1/";
	private static String baseUrl = DEFAULT_BASE_URL;

	private final Properties properties = new Properties();

	/**
	 * Reads assets/mce.properties and remembers its service base URL.
	 */
	public static MceProperties load(Context context) {
		MceProperties mceProperties = new MceProperties();
		try {
			InputStream in = context.getAssets().open("mce.properties");
			mceProperties.properties.load(in);
			in.close();
		} catch (IOException e) {
			Logger.w(TAG, "No mce.properties, using defaults");
		}
		baseUrl = mceProperties.properties.getProperty("baseUrl", DEFAULT_BASE_URL);
		return mceProperties;
	}

	/**
	 * The service base URL of the last properties loaded.
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public boolean isEnableGcm() {
		return Boolean.parseBoolean(properties.getProperty("support.gcm", "false"));
	}

	public String getGcmAppKey() {
		return properties.getProperty("gcm.appKey");
	}

	public String getGcmProjectNum() {
		return properties.getProperty("gcm.projectNum");
	}

	/** Memory image cache size in MB; 0 turns it off. */
	public int getMemoryCacheSizeMb() {
		return Integer.parseInt(properties.getProperty("cache.memoryMb", "5"));
	}

	/** Disk image cache size in MB; 0 turns it off. */
	public int getDiskCacheSizeMb() {
		return Integer.parseInt(properties.getProperty("cache.diskMb", "20"));
	}
}
