/*
 * Shows the social page by loading the URL from the "url_social_zone" setting into the detail web
 * view fragment once, on create. Each resume reports the social screen to analytics.
 */
package com.ibm.events.android.rg.ui;

import android.os.Bundle;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Social zone web page.
 */
public class SocialActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity, RequiresNetworkConnection {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The raw setting is used here, with no localisation lookup, unlike the tickets screen.
		final String url = CoreSettings.getInstance().getSetting("url_social_zone");

		// Display the first Social page
		WebViewFragment detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
		// The fragment must already exist under R.id.detail_frag in this activity's layout.
		detailFragment.loadWebViewUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to the screen reports it again.
		AnalyticsWrapper.changeActivityState(getString(R.string.act_social));
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.social_act;
	}
}
