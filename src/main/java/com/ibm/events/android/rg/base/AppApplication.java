/*
 * Sets up application-wide services when the process starts: the core helper, crash reporting, the
 * shared image loader and fonts, in that order. Static helpers let screens configure the image
 * loader and pick an image URL for the screen density. The request queue is fetched through the
 * core helper.
 */
package com.ibm.events.android.rg.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.ibm.events.android.core.CoreApplicationHelper;
import com.ibm.events.android.core.feed.json.ImageItemPhoto;
import com.ibm.events.android.core.ui.FontManager;
import com.ibm.events.android.core_push.PushApplication;
import com.ibm.events.android.rg.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends PushApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        CoreApplicationHelper.getInstance().onCreate(getApplicationContext());
        Fabric.with(this, new Crashlytics());
        initImageLoader(getApplicationContext());
        FontManager.init(getAssets());
    }

    /**
     * Initialises the global ImageLoader singleton. One placeholder is shown while loading, on
     * failure and for an empty URI. RGB_565 uses two bytes per pixel instead of four, and images
     * fade in over 300 ms.
     */
    public static void initImageLoader(Context context) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.photos_loading)
                .showImageOnLoading(R.drawable.photos_loading)
                .showImageForEmptyUri(R.drawable.photos_loading)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // Loader threads run two below normal priority (3). The weak memory cache lets the garbage
        // collector reclaim bitmaps, and disk files are named by MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Low density maps to small, medium to medium and high to large. Extra-high and above, plus
     * any unlisted density such as 420 dpi, get xlarge. The image must be non-null.
     */
    public static String getImageForDensity(Context c, ImageItemPhoto image) {

        String url;
        switch (c.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                url = image.small;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                url = image.medium;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                url = image.large;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                url = image.xlarge;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                url = image.xlarge;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                url = image.xlarge;
                break;
            default:
                url = image.xlarge;
                break;
        }
        return url;
    }

    public RequestQueue getRequestQueue() {
        return CoreApplicationHelper.getInstance().getRequestQueue(getApplicationContext());
    }
}
