/*
 * Shop screen. On creation it reads the localised shop URL from CoreSettings once and wires the
 * shop button to record an analytics action and open that URL with ACTION_VIEW. Each resume
 * reports the screen to analytics, and the layout comes from getActivityLayoutResource.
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
 * Activity for the shop page
 */
public class ShopActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity, RequiresNetworkConnection {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved once at creation, so a settings change is seen only when the activity is
        // created again.
        final String urlShop = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting("url_shop"));
        TextView shopButton = (TextView) findViewById(R.id.shop_shop_button);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsWrapper.trackAction(
                        getString(R.string.act_shop),
                        getString(R.string.metrics_online_shop));
                // ACTION_VIEW passes the URI to whatever app handles it; with no handler,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlShop));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsWrapper.changeActivityState(getString(R.string.act_shop));
    }

    @Override
    protected int getActivityLayoutResource() {
        // shop_act must contain shop_shop_button, which onCreate looks up after super.onCreate.
        return R.layout.shop_act;
    }
}
