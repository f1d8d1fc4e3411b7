package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;

/**
 * Controller class for main draws view.
 *
 * When the layout includes the draws detail fragment, the results are shown there - otherwise, when the user clicks
 * on a draws list item they will be redirected to another activity where the results are displayed in the viewpager.
 */
public class DrawsActivity extends AppActivity implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity,
        DrawsListFragment.OnItemClickedListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsWrapper.changeActivityState(getString(R.string.act_draws));
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.draws_act;
    }

    /**
     * Handle draws list item click.
     */
    @Override
    public void onListItemClicked( String eventName, ArrayList<MatchItem> matches ) {
        // Show response in the draws detail fragment
        DrawsDetailFragment fragment = (DrawsDetailFragment) getFragmentManager().findFragmentById(R.id.detail_frag);
        // The detail fragment exists only in layouts that include it. isInLayout() confirms it was
        // inflated from the layout rather than added some other way. In that case the matches are
        // shown next to the list; otherwise they go to a separate screen.
        if ( fragment != null && fragment.isInLayout() ) {
            fragment.loadMatches( eventName, matches );
        }
        else {
            Intent intent = new Intent( getApplicationContext(), DrawsDetailActivity.class);
            // These extra keys are the ones DrawsDetailActivity reads back in its onCreate, so
            // both sides must use the same constants.
            intent.putExtra(DrawsDetailActivity.EXTRA_MATCHES, matches);
            intent.putExtra(DrawsDetailActivity.EXTRA_EVENT, eventName);
            startActivity(intent);
        }
    }

    @Override
    public String getAdIdKey() {
        // This is the same ad key as DrawsDetailActivity, so both draws screens share one banner
        // unit.
        return "banner_ad_unit_id_draws";
    }
}
