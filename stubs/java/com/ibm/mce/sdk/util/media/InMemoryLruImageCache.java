// Stands in for the push SDK class com.ibm.mce.sdk.util.media.InMemoryLruImageCache: a memory LRU cache of images.
package com.ibm.mce.sdk.util.media;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Least recently used images are dropped once their bytes pass the limit.
 */
public class InMemoryLruImageCache implements ImageCache {

	private final LruCache<String, Bitmap> cache;

	public InMemoryLruImageCache(int maxSizeBytes) {
		cache = new LruCache<String, Bitmap>(maxSizeBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	@Override
	public Bitmap get(String url) {
		return cache.get(url);
	}

	@Override
	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
