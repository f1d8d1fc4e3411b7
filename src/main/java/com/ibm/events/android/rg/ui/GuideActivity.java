/*
 * Hosts the guide list and handles its item clicks. A URL opens in the detail WebViewFragment when
 * the layout shows one beside the list; otherwise it opens in a separate GuideDetailActivity.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

public class GuideActivity 
        extends AppActivity 
        implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity,
                RequiresNetworkConnection, GuideListFragment.OnItemClickedListener {
	
	@Override
    public void onListItemClicked(final String url) {
	    final WebViewFragment detailFragment = 
                (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
		// isInLayout is true only when the detail fragment is placed by this layout, which
		// separates the two-pane case from a single list.
		if (detailFragment != null && detailFragment.isInLayout()) {
			// Device w/ detail fragment being displayed, so simply load url
			detailFragment.loadWebViewUrl(url);
		}
		else {
			final Intent intent = 
			        new Intent(getApplicationContext(), GuideDetailActivity.class);
            // The detail screen receives the URL under the "url" extra key.
            intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();      
        
        // This screen reports the act_eventinfo name to analytics.
        AnalyticsWrapper.changeActivityState(getString(R.string.act_eventinfo));

    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.guide_act;
    }
	
	@Override
    public String getAdIdKey() {
        // The settings key for this screen's banner ad unit.
        return "banner_ad_unit_id_guide";
    }
    

}
