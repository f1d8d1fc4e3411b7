/*
 * Shows a tickets page whose button logs a buy action to analytics and then opens the localised
 * tickets URL with an ACTION_VIEW intent, which lets whichever app handles that link show it. Each
 * resume reports the tickets screen to analytics.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Tickets splash page.
 */
public class TicketsActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity, RequiresNetworkConnection {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView button = (TextView) findViewById(R.id.tickets_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is tracked before the external app is launched, so the event is
				// logged even if the user never comes back.
				AnalyticsWrapper.trackAction(getString(R.string.act_tickets), getString(R.string.metrics_buy));
				// The URL is read at click time, so the current locale and settings apply.
				String url = CoreSettings.getLocalisedSetting("url_tickets");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including a return from the tickets page.
		AnalyticsWrapper.changeActivityState(getString(R.string.act_tickets));
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.tickets_act;
	}
}
