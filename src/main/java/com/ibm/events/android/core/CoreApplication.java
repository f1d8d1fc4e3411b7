package com.ibm.events.android.core;

import android.annotation.SuppressLint;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;

/**
 *	This is the base application class which can be shared across multiple event apps
 *  If an event app requires logic during application creation, a child class should be extended from this class with the 
 *  additional logic. This class acts as the application class for apps which don't require any additional logic.
 */
@SuppressLint("Registered")
public class CoreApplication extends MultiDexApplication {

	private static final String TAG = CoreApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs the shared helper first, so the request queue and core settings are ready before
        // any activity or service uses them.
        CoreApplicationHelper.getInstance().onCreate(getApplicationContext());
    }

	public RequestQueue getRequestQueue() {
        // The helper builds a queue on demand if none exists yet.
        return CoreApplicationHelper.getInstance().getRequestQueue(getApplicationContext());
    }
}
