// Stands in for the push SDK class com.ibm.mce.sdk.util.media.MediaLoader: downloads an image into the media cache.
package com.ibm.mce.sdk.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.ibm.mce.sdk.api.MediaManager;
import com.ibm.mce.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images on a background thread, scaled down to about the view size.
 */
public class MediaLoader {

	private static final String TAG = "MediaLoader";

	public static void loadImage(final String imageUrl, final Point viewSize, final MediaManager.OnImageLoadTask task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = download(imageUrl);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					int sampleSize = 1;
					while (viewSize != null && viewSize.x > 0 && viewSize.y > 0
							&& options.outWidth / (sampleSize * 2) >= viewSize.x
							&& options.outHeight / (sampleSize * 2) >= viewSize.y) {
						sampleSize *= 2;
					}
					options = new BitmapFactory.Options();
					options.inSampleSize = sampleSize;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					if (bitmap == null) {
						task.imageLoadFailed(imageUrl);
						return;
					}
					MediaManager.getImageCache().putImage(imageUrl, bitmap);
					task.imageLoaded(imageUrl, bitmap);
				} catch (Exception e) {
					Logger.e(TAG, "Failed to load image " + imageUrl, e);
					task.imageLoadFailed(imageUrl);
				}
			}
		}).start();
	}

	private static byte[] download(String imageUrl) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
