/*
 * Shows the text and optional link of a StubItem passed in the launch intent. While in the
 * foreground it listens for stub-feed update broadcasts and reloads the stub by id. When the
 * refreshed record is missing or no longer marked stubbed, it starts the activity whose class name
 * came with the intent. The receiver is registered in onResume and unregistered in onPause, so
 * updates are only handled while the screen is visible.
 */
package com.ibm.events.android.rg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Stub.
 *
 */
public class StubActivity extends AppActivity implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity, RequiresNetworkConnection,
		View.OnClickListener {
	private final static String TAG = StubActivity.class.getSimpleName();

	private StubItem stub;
	/**
	 * A fully qualified class name, later resolved with Class.forName.
	 */
	private String realClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.log(TAG, "[onCreate]");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			stub = extras.getParcelable("stub_item");
			realClass = extras.getString("stub_class_name");

			TextView tv = (TextView) findViewById(R.id.stub_text);
			tv.setText(stub.text);

			TextView tv2 = (TextView) findViewById(R.id.stub_link);
			// The link view is shown and made clickable only when both the link and its text
			// exist, so onClick can rely on stub.link being set.
			if ((stub.link != null) && (stub.link.text != null)) {
				tv2.setText(stub.link.text);
				tv2.setOnClickListener(this);
				tv2.setVisibility(View.VISIBLE);
			} else {
				tv2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.stub_act;
	}

	@Override
	public void onClick(View v) {
		if (stub != null) {
			startExternalWebpage(this, stub.link.url);
		}
	}

	public String getRealClass() {
		return realClass;
	}

	private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utils.log(TAG, "[onReceive] ");
			if (stub != null) {
				// The stub is re-read from the provider by its id; the result may be null once the
				// record is gone.
				stub = StubsProviderContract.getStubForId(context, stub.id);
				if (stub != null) Utils.logContentValues(TAG, stub.getContentValues());
			} else {
				Utils.log(TAG, "[onReceive] stub == null");
			}
			// A missing record counts the same as one whose stubbed flag is off: both switch to
			// the real screen.
			if ((stub == null) || (!stub.stubbed)) {
				Utils.log(TAG, "[onReceive] realClass=" + realClass);
				if (realClass != null) {
					Class<?> c;
					try {
						c = Class.forName(realClass);
						Utils.log(TAG, "[onReceive] c=" + c.getSimpleName());
						// A class name that cannot be resolved only prints a stack trace, and this
						// screen stays open.
						Intent newIntent = new Intent(context, c);
						startActivity(newIntent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Listen out for updates to the stub feed
		IntentFilter intentFilterUpdated = new IntentFilter();
		// Must match the action the stub feed download broadcasts; a local broadcast only reaches
		// receivers in this process.
		intentFilterUpdated.addAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED.feed_stubs");
		LocalBroadcastManager.getInstance(this).registerReceiver(feedsUpdatedReceiver, intentFilterUpdated);

		if (stub != null) {
			// The analytics screen name is the stub's own title.
			AnalyticsWrapper.changeActivityState(stub.title);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so no broadcast reaches the receiver while the
		// activity is paused.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsUpdatedReceiver);
	}
}
