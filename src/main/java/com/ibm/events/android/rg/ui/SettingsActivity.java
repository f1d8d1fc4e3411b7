/*
 * Supplies only its layout and an analytics report; the rest of the screen comes from AppActivity
 * and the interfaces it implements.
 */
package com.ibm.events.android.rg.ui;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * Alert settings screen: hosts SettingsFragment (declared in its layout) under the drawer.
 */
public class SettingsActivity extends AppActivity implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on each resume, not just on creation, so coming back to the screen counts as a
        // new view.
        AnalyticsWrapper.changeActivityState(getString(R.string.act_settings));
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.settings_act;
    }
}
