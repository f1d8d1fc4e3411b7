// Stands in for the push SDK class com.ibm.mce.sdk.util.media.MediaCache: images looked up level by level.
package com.ibm.mce.sdk.util.media;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache levels searched in the order added (memory before disk).
 */
public class MediaCache {

	private final List<ImageCache> levels = new CopyOnWriteArrayList<ImageCache>();

	public void addCacheLevel(ImageCache level) {
		levels.add(level);
	}

	/**
	 * Returns the image from the first level that holds it, or null. With copyToUpperLevels, a hit
	 * in a lower level is also put into the levels above it.
	 */
	public Bitmap getImage(String url, boolean copyToUpperLevels) {
		if (url == null) {
			return null;
		}
		for (int i = 0; i < levels.size(); i++) {
			Bitmap bitmap = levels.get(i).get(url);
			if (bitmap != null) {
				if (copyToUpperLevels) {
					for (int j = 0; j < i; j++) {
						levels.get(j).put(url, bitmap);
					}
				}
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Puts the image into every level.
	 */
	public void putImage(String url, Bitmap bitmap) {
		for (ImageCache level : levels) {
			level.put(url, bitmap);
		}
	}
}
