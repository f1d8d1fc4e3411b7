/*
 * Shows the matches of one draws event on a screen of its own. It reads the match list and event
 * name from the launching intent's extras and hands both to the detail fragment in its layout. On
 * resume it reports the analytics screen state with the event name, and the ad key picks the draws
 * banner.
 */
package com.ibm.events.android.rg.ui;

import android.os.Bundle;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;

public class DrawsDetailActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity {

    /**
     * Extra keys that callers must use when starting this activity; the matches extra is read back
     * as a parcelable list of MatchItem.
     */
    public static final String EXTRA_MATCHES = "matches";
    public static final String EXTRA_EVENT = "event";

    private ArrayList<MatchItem> allMatches;
    private String eventName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we were passed anything via an intent
        Bundle extras = getIntent().getExtras();
        // With no extras the fragment is never loaded and eventName stays null, so onResume passes
        // a null event name to analytics.
        if ( extras != null ) {
            allMatches = extras.getParcelableArrayList(EXTRA_MATCHES);
            eventName = extras.getString(EXTRA_EVENT);

            DrawsDetailFragment detailFragment = (DrawsDetailFragment) getFragmentManager()
                    .findFragmentById(R.id.detail_frag);

            // The fragment is looked up in this activity's own layout, which onCreate has already
            // set up through the base class.
            detailFragment.loadMatches(eventName, allMatches);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsWrapper.changeActivityState(getString(R.string.act_draws), eventName);
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.draws_detail_act;
    }

    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_draws";
    }
}
