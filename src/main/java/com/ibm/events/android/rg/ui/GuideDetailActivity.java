/*
 * Its layout, guide_detail_act, holds the WebViewFragment with id detail_frag. onCreate passes
 * that fragment the address from the launching intent, onResume reports the screen to analytics,
 * and getAdIdKey picks the guide banner.
 */
package com.ibm.events.android.rg.ui;

import android.os.Bundle;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Shows one event guide page, whose address GuideActivity sends in the "url" extra, on phones
 * where the guide list has no detail pane beside it.
 */
public class GuideDetailActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras nothing loads; a missing "url" extra gives null, which loadWebViewUrl
        // ignores.
        if (b != null) {
            WebViewFragment detailFragment = (WebViewFragment) getFragmentManager()
                    .findFragmentById(R.id.detail_frag);
            // loadWebViewUrl keeps the address and loads it once the fragment's view exists, so
            // calling it here works even before that view is built.
            detailFragment.loadWebViewUrl(b.getString(EXTRA_URL));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsWrapper.changeActivityState(getString(R.string.act_eventinfo), getString(R.string.metrics_detail));
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.guide_detail_act;
    }

    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_guide";
    }
}
