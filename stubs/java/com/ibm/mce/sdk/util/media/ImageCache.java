// Part of the stand-in for the push SDK's media cache (com.ibm.mce.sdk.util.media): one level of the cache.
package com.ibm.mce.sdk.util.media;

import android.graphics.Bitmap;

/**
 * One level of the media cache.
 */
public interface ImageCache {

	Bitmap get(String url);

	void put(String url, Bitmap bitmap);
}
