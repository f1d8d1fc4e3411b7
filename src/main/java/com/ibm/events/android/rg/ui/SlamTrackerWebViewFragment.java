package com.ibm.events.android.rg.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.util.SlamtrackerSubscriberClient;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

public class SlamTrackerWebViewFragment extends WebViewFragment {

	private static final String TAG = SlamTrackerWebViewFragment.class.getSimpleName();
	/**
	 * Created by the page's pubsub "connect" request and disconnected by its "disconnect" request or in onDestroy.
	 */
	private SlamtrackerSubscriberClient mPubsubClient;

	@Override
	protected WebViewClient getCustomWebViewClient() {
		return new SlamTrackerHandlerClient();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is not cleared here, since the fragment is being destroyed anyway.
		if (mPubsubClient!=null) {
			mPubsubClient.disconnect();
		}
	}

	/**
	 * Escape a value so it can be placed inside a single-quoted JavaScript string literal.
	 */
	private static String escapeForJavaScript(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added by later steps are not doubled
		// again; for example a'b becomes a\'b. Percent signs become a JavaScript hex escape, and
		// U+2028/U+2029 are escaped because they end a line inside a JavaScript string literal. A
		// null input returns null, which concatenation turns into the text null.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("%", "\\x25")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}
	
	/**
	 * Handle connection to Slamtracker
	 *
	 */
	public class SlamTrackerHandlerClient extends CustomWebViewClient implements SlamtrackerSubscriberClient.OnClientListener {

		/**
		 * Set on every intercepted URL; onConnected and onMessageReceived use it, which works
		 * because the client only exists after a connect URL has passed through here and set it.
		 */
		private WebView mWebView;
		

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret;

			Utils.log(TAG, "shouldOverrideUrlLoading(); url="+url);
			
			mWebView = view;

			final Uri u = Uri.parse(url);

			if (u.getScheme().equalsIgnoreCase("mobileapps") && 
					u.getHost().equalsIgnoreCase("pubsub") &&
					u.getLastPathSegment().equalsIgnoreCase("connect")) {
				
				// The broker host comes from the page's "host" query parameter.
				String host = u.getQueryParameter("host");
				
				// A second connect while a client already exists does nothing, but it is still
				// reported as handled.
				if (mPubsubClient==null) {
					try {
						boolean cleanSession = true;
						boolean quietMode = true;
						// The handler passes itself as the listener, so connection and message
						// callbacks arrive in this class.
						mPubsubClient = new SlamtrackerSubscriberClient(cleanSession, quietMode, getActivity(), host, this);
						mPubsubClient.execute();
					} catch (MqttException e) {
						Utils.log(TAG, "error connecting to client");
					}
				}
				
				ret=true;
				
			} else if (u.getScheme().equalsIgnoreCase("mobileapps") && 
					u.getHost().equalsIgnoreCase("pubsub") &&
					u.getLastPathSegment().equalsIgnoreCase("subscribe")) {
				
				final List<String> topics;
				// Every repeated "topic" parameter is collected, so ?topic=a&topic=b yields [a,
				// b].
				topics = u.getQueryParameters("topic");
				
				// Requests that arrive before the client reports a connection are dropped, not
				// queued.
				if (mPubsubClient!=null && mPubsubClient.isConnected()) {
					try {
						mPubsubClient.subscribe(topics);
						Utils.log(TAG, "subscribed to " + topics.toString());
					} catch (MqttException e) {
						Utils.log(TAG, "error subscribing to " + topics.toString());
					}
				}
				
				ret=true;
			
			} else if (u.getScheme().equalsIgnoreCase("mobileapps") &&
					u.getHost().equalsIgnoreCase("pubsub") &&
					u.getLastPathSegment().equalsIgnoreCase("unsubscribe")) {
				
				final List<String> topics;
				topics = u.getQueryParameters("topic");
				
				if (mPubsubClient!=null && mPubsubClient.isConnected()) {
					try {
						mPubsubClient.unsubscribe(topics);
						Utils.log(TAG, "unsubscribing from " + topics.toString());
					} catch (MqttException e) {
						Utils.log(TAG, "error unsubscribing from " + topics.toString());
					}
				}
				
				ret=true;
				
			} else if (u.getScheme().equalsIgnoreCase("mobileapps") && 
					u.getHost().equalsIgnoreCase("pubsub") &&
					u.getLastPathSegment().equalsIgnoreCase("disconnect")) {
				
				if (mPubsubClient!=null) {
					mPubsubClient.disconnect();
					// The field is cleared so the next connect request builds a fresh client.
					mPubsubClient = null;
					Utils.log(TAG,"client is disconnected");
				}
				
				ret=true;
				
			} else if (u.getScheme().equalsIgnoreCase("mobileapps") && 
					u.getHost().equalsIgnoreCase("track")) {
				// The "text" query parameter is sent to analytics as the action name.
				final String actionValue = u.getQueryParameter("text");
				
				AnalyticsWrapper.trackAction(actionValue);
				
				ret = true;
				
			} else {

				// Returning false lets the WebView load any URL that is not a mobileapps command
				// itself.
				ret = false;
			}

			return ret;
		}
	
		@Override
		public void onConnected() {
			Utils.log(TAG, "client is connected");
			// Tells the page the client is ready, so it can start sending subscribe requests.
			mWebView.loadUrl("javascript:messageSightAndroidConnected()");
		}
		
		@Override
		public void onConnectionLost(Throwable cause) {
			Utils.log(TAG, "connection lost " + cause.getMessage());
		}
		
		@Override
		public void onMessageReceived(String time, final String topic, final String payload, int qos) {
			// WebView methods must be called on the UI thread, so the JavaScript call is posted
			// there.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.log(TAG, "message received " + topic + " : " + payload);
					// Topic and payload become two single-quoted arguments; for example, topic a/b
					// and payload it's give ('a/b','it\'s').
					mWebView.loadUrl("javascript:messsageSightAndroidReceived('" + escapeForJavaScript(topic) + "','" + escapeForJavaScript(payload) + "')");
				}
			});
		}
	}
}
