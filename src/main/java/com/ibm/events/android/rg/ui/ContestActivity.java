/*
 * Shows the contest page: the url_contest setting is loaded into the WebViewFragment declared in
 * the contest layout when the activity is created. The contest screen is reported to analytics on
 * each resume.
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

public class ContestActivity extends AppActivity implements
        IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity, RequiresNetworkConnection {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = CoreSettings.getInstance().getSetting("url_contest");
        WebViewFragment detailFragment;
        // This lookup needs contest_act, returned below, to hold a WebViewFragment with id
        // detail_frag, because the cast and load depend on it.
        detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
        detailFragment.loadWebViewUrl(url);
    }


    @Override
    protected int getActivityLayoutResource() {
        return R.layout.contest_act;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is sent on every resume, including returns from other screens, not only on
        // first start.
        AnalyticsWrapper.changeActivityState(getString(R.string.act_contest));
    }

}
