/*
 * Lazily creates one shared helper that holds a Volley request queue and the CoreSettings
 * instance. onCreate, given the application context, builds a new queue and initialises the
 * settings. getRequestQueue returns the stored queue and builds one from the caller's context only
 * if none exists yet, so it also works before onCreate has run.
 */
package com.ibm.events.android.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ibm.events.android.core.util.CoreSettings;

/**
 *	Singleton holding the shared application state (request queue and core settings),
 *  initialised from the application's onCreate.
 */
public class CoreApplicationHelper {

	private static final String TAG = CoreApplicationHelper.class.getSimpleName();

    private static CoreApplicationHelper instance;

	private static RequestQueue mRequestQueue;
	
	public CoreSettings mCoreSettings;

    private CoreApplicationHelper() {

	}

    public static CoreApplicationHelper getInstance() {
        if (instance == null) {
            instance = new CoreApplicationHelper();
        }
        return instance;
    }


	public void onCreate(Context applicationContext) {
        // Replaces any queue that getRequestQueue built earlier.
        mRequestQueue = Volley.newRequestQueue(applicationContext); 
		mCoreSettings = CoreSettings.getInstance();
        mCoreSettings.init(applicationContext);
	}

	public RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context); 
        }

        return mRequestQueue;
    }
}
