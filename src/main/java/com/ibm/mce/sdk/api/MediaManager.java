/*
 * Keeps one shared media cache and uses it to show images in ImageViews. initCache adds a memory
 * level, a disk level or both to that cache. setImage looks the URL up in the cache first. On a
 * miss it hands the URL, the display size and an UpdateViewTask to MediaLoader, and that task sets
 * the loaded bitmap on the UI thread.
 */
package com.ibm.mce.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import com.ibm.mce.sdk.util.Logger;
import com.ibm.mce.sdk.util.media.FileSystemLruImageCache;
import com.ibm.mce.sdk.util.media.InMemoryLruImageCache;
import com.ibm.mce.sdk.util.media.MediaCache;
import com.ibm.mce.sdk.util.media.MediaLoader;

public class MediaManager {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725E28, 5725S01, 5725I03\n\u05b2\u00a9 Copyright IBM Corp. 2015, ${YEAR}.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public static final String TAG = "MediaManager";
	
	/**
	 * Shared by every caller, including initCache, setImage and whoever calls getImageCache.
	 */
	private static final MediaCache MEDIA_CACHE = new MediaCache();	

	public static MediaCache getImageCache() {
		return MEDIA_CACHE;
	}
	
	public static void loadImage(String imageUrl, Point viewSize, OnImageLoadTask task) {
		MediaLoader.loadImage(imageUrl, viewSize, task);
	}
	
	static void initCache(Context context, boolean inMemoryCacheEnabled, int inMemoryCacheSizeMb, boolean diskCacheEnabled, int diskCacheSizeMb) {
		Logger.d(TAG, "Intializing media cache:" + (inMemoryCacheEnabled ? (" [" + inMemoryCacheSizeMb + "MB memory cache]") : "") + (diskCacheEnabled ? (" [" + diskCacheSizeMb + "MB file cache]") : ""));

		if(inMemoryCacheEnabled) {
			// Set the memory cache limit.
			int cacheSizeBytes = inMemoryCacheSizeMb * 1024 * 1024;
			// The megabytes are turned into bytes with int arithmetic, e.g. 8 MB gives 8 * 1024 *
			// 1024 = 8,388,608 bytes.
			MEDIA_CACHE.addCacheLevel(new InMemoryLruImageCache(cacheSizeBytes));
		}
		
		if(diskCacheEnabled) {
			// Set the disk cache limit.
			long cacheSizeBytes = diskCacheSizeMb * 1024L * 1024L;
			// The disk limit uses 1024L, so the product is a long. For example, 4096 MB gives
			// 4,294,967,296 bytes, which is more than an int can hold.
			MEDIA_CACHE.addCacheLevel(new FileSystemLruImageCache(context, cacheSizeBytes));
		}
	}

	public static void setImage(String imageUrl, final ImageView imageView, final Activity activity) {
		// On a hit, the bitmap is set directly on the calling thread.
		Bitmap bitmap = MEDIA_CACHE.getImage(imageUrl, true);
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			MediaManager.OnImageLoadTask task = new UpdateViewTask(activity, imageView);
			Point viewSize = new Point();
			// The size of the whole default display, not the ImageView's own size, is passed as
			// the target size.
			activity.getWindowManager().getDefaultDisplay().getSize(viewSize);
			MediaManager.loadImage(imageUrl, viewSize, task);
		}
	}

	public static interface OnImageLoadTask {
		void imageLoaded(final String imageUrl, final Bitmap bitmap);
		void imageLoadFailed(String imageUrl);
	}
	
	public static class UpdateViewTask implements OnImageLoadTask {
		private Activity activity;
		private ImageView imageView;
		
		public UpdateViewTask(Activity activity, ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		/**
		 * Does nothing, so on failure the view keeps whatever image it already shows.
		 */
		@Override
		public void imageLoadFailed(String imageUrl) {
		}

		/**
		 * Android views may only be changed on the UI thread, so the bitmap is posted there
		 * through the activity.
		 */
		@Override
		public void imageLoaded(final String imageUrl, final Bitmap bitmap) {
			// Update the view on the main UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}
