package com.ibm.events.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ibm.events.android.core.ui.GenericActivity;

/**
 * Checks the network connection as soon as it is created. Subclasses say what to do once a
 * connection is there; without one, the activity's no connection message shows.
 */
public abstract class CheckNetworkConnection {
	private static final String TAG = CheckNetworkConnection.class.getSimpleName();

	/**
	 * Checks the connection at once and calls connectionSuccess or connectionFailure.
	 * @param activity the activity asking, used for the connectivity service and the message
	 */
	public CheckNetworkConnection(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			connectionSuccess();
		} else {
			Utils.log(TAG, "no network connection");
			connectionFailure(activity);
		}
	}

	/**
	 * Called when there is a network connection.
	 */
	public abstract void connectionSuccess();

	/**
	 * Called when there is no network connection. Shows the activity's no connection message.
	 * @param activity the activity that asked
	 */
	public void connectionFailure(Activity activity) {
		if (activity instanceof GenericActivity) {
			((GenericActivity) activity).showNoConnectionMessage();
		}
	}
}
