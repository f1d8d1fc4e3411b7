package com.ibm.events.android.rg.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.rg.ui.DrawsDetailListFragment;

import java.util.ArrayList;

/**
 * Pager adapter with one draws detail list page per list of matches.
 */
public class DrawsDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * A list of draw matches lists.
     */
    ArrayList<ArrayList<MatchItem>> paginatedMatches;

    /**
     * @param fm the fragment manager
     * @param data a list of match lists, one per page
     */
    public DrawsDetailPagerAdapter(final FragmentManager fm,
                                   final ArrayList<ArrayList<MatchItem>> data) {
        super(fm);
        paginatedMatches = data;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return paginatedMatches != null ? paginatedMatches.size() : 0;
    }

    @Override
    public Fragment getItem(final int position) {

        // Builds a new fragment from one inner list. The state adapter calls this again when a
        // destroyed page comes back.
        return DrawsDetailListFragment.newInstance(paginatedMatches.get(position));
    }


}
