// Stands in for the push SDK class com.ibm.mce.sdk.util.media.FileSystemLruImageCache: an LRU cache of images on disk.
package com.ibm.mce.sdk.util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ibm.mce.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * PNG files in the app's cache folder, named by the MD5 of the URL. The least recently used
 * files are deleted once the folder passes the limit.
 */
public class FileSystemLruImageCache implements ImageCache {

	private static final String TAG = "FileSystemLruImageCache";

	private final File dir;
	private final long maxSizeBytes;

	public FileSystemLruImageCache(Context context, long maxSizeBytes) {
		this.dir = new File(context.getCacheDir(), "mce_images");
		this.maxSizeBytes = maxSizeBytes;
		dir.mkdirs();
	}

	@Override
	public synchronized Bitmap get(String url) {
		File file = fileFor(url);
		if (!file.exists()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	@Override
	public synchronized void put(String url, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(fileFor(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.e(TAG, "Failed to cache image " + url, e);
		}
		trim();
	}

	private void trim() {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxSizeBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private File fileFor(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(dir, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			return new File(dir, Integer.toHexString(url.hashCode()));
		}
	}
}
