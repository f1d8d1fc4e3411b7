/*
 * Shows a guest-information web page inside a WebViewFragment that the layout declares, loading
 * the URL from the "url_guest_info" setting once, when the activity is created. It records the
 * screen in analytics on each resume and is marked as needing a network connection.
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

public class GuestInfoActivity 
    extends AppActivity
    implements IBMSponsorInterface, NoToolbarIconActivity, 
                                    TopLevelActivity, RequiresNetworkConnection {
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        final String url = CoreSettings.getInstance().getSetting(
                "url_guest_info");       
        // If the setting is missing or empty, no URL is loaded and the fragment is left as it is.
        if (url != null && !url.isEmpty()) {  
    		final WebViewFragment detailFragment = 
    		        (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);     		
    		// Expects guest_info_act to contain detail_frag, because the fragment is used without
    		// a null check.
    		detailFragment.loadWebViewUrl(url);
        }
	}
	
    @Override
    protected void onResume() {
        super.onResume();      
        
        AnalyticsWrapper.changeActivityState(getString(R.string.act_guest_info));
    }
 
    @Override
    protected int getActivityLayoutResource() {
        return R.layout.guest_info_act;
    }
	


}
