/*
 * Shows a match-tracker web page for one match. onCreate takes a URL from the launching intent, or
 * builds one from a localised settings template and a match id, and passes it to the web view
 * fragment in the layout. The Up button finishes the activity, and the two ad getters return
 * settings keys for the phone and tablet banners.
 */
package com.ibm.events.android.rg.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Slamtracker.
 */
public class SlamTrackerActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, RequiresNetworkConnection {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_MATCH_ID = "matchId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();

		// With no extras at all, nothing is loaded and the fragment keeps whatever it shows by
		// default.
		if (extras != null) {
			String url = extras.getString(EXTRA_URL);
			final String matchId = extras.getString(EXTRA_MATCH_ID);

			if (url == null) {
				// An explicit URL extra wins; otherwise every "%s" in the template is replaced by
				// the match id, so a template ending "/%s" with id "1101" ends "/1101".
				url = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting("url_slamtracker")).replace("%s", matchId);
			}

			WebViewFragment detailFragment;
			// The lookup depends on R.id.detail_frag being in the current layout; a null result
			// would make the next call throw.
			detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
			detailFragment.loadWebViewUrl(url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;

		// Home is consumed by finishing the activity; every other item goes to the base class,
		// whose result is returned unchanged.
		switch (item.getItemId()) {
			case android.R.id.home:
				// Respond to the action bar's Up/Home button
				finish();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public String getAdIdKey() {
		return "banner_ad_unit_id_scores";
	}

	@Override
	public String getAdIdKeyTablet() {
		return "banner_ad_unit_id_scores_tablet";
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.slamtracker_act;
	}
}
