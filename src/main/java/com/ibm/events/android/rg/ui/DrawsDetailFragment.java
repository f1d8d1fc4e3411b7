package com.ibm.events.android.rg.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.DrawsDetailPagerAdapter;
import com.ibm.events.android.rg.base.AppFragment;
import com.ibm.events.android.rg.util.CustomDrawablePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawsDetailFragment extends AppFragment implements  ViewPager.OnPageChangeListener {

    private static final String TAG = DrawsDetailActivity.class.getSimpleName();
    private String eventName;

    private ArrayList<ArrayList<MatchItem>> paginatedMatches;
    private DrawsDetailPagerAdapter mAdapter;
    private ViewPager mPager;

    private boolean userinteraction = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draws_detail_frag, container, false);
    }

    /**
     * Load the current pages contents into the viewpager. This works on arraylist of matches delivered from directly
     * from the draws list/detail by segregating it into an "array of arrays", each array containing a single
     * round corresponding to a page.
     */
    public void loadMatches(String eventName, ArrayList<MatchItem> allMatches) {
        this.eventName = eventName;

        int currentRound = 0; // Rounds are numbered from 1; 0 means no unresolved round found yet

        // With an empty list these views keep their layout visibility, and the message stays
        // shown.
        if (allMatches.size() > 0) {
            getView().findViewById(R.id.draws_detail_message).setVisibility(View.GONE);
            getView().findViewById(R.id.pageindicator).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.draws_detail_page_heading).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.pager).setVisibility(View.VISIBLE);
        } else {
            return;
        }
        paginatedMatches = new ArrayList<ArrayList<MatchItem>>();
        try {
            // The last indexed object's round is the max number of rounds
            int roundCount = Integer.parseInt(allMatches.get(allMatches.size() - 1).round);

            // This is only an initial capacity; the list stays empty until pages are added below.
            paginatedMatches = new ArrayList<ArrayList<MatchItem>>(roundCount);

            int roundTracker = 0;

            String[] unresolvedMatchStatus = getResources().getStringArray(R.array.match_status_unresolved);

            Iterator<MatchItem> it = allMatches.iterator();
            // If the last round parses to 0 or less, no pages are built.
            while (it.hasNext() && roundCount > 0) {
                MatchItem match = it.next();
                // A new page starts whenever the round value changes. For example, rounds 1,1,2,3
                // give pages [1,1], [2], [3]. Page index is round - 1, so rounds must be
                // contiguous from 1. A gap such as 1 then 3 makes the add below use index 2 while
                // only 2 pages exist, which throws IndexOutOfBoundsException.
                if (roundTracker != Integer.parseInt(match.round)) {
                    roundTracker = Integer.parseInt(match.round);
                    paginatedMatches.add(new ArrayList<MatchItem>());
                }
                // Only the first match with an unresolved status decides the starting page.
                if( currentRound == 0 ) {
                    for( String unresolvedStatus : unresolvedMatchStatus ) {
                        // In order to set the current page to the correct round, we keep track of the first
                        // situation where there is a lack of result for that round. But only do this where
                        // no unresolved round has been seen before to only do it once.
                        if ( match.status.equalsIgnoreCase(unresolvedStatus) ) {
                            currentRound = Integer.parseInt(match.round);
                        }
                    }
                }

                paginatedMatches.get(roundTracker - 1).add(match);
            }

        } catch (NumberFormatException nfe) {

            // A non-numeric round stops pagination at that match; pages built so far are kept.
            Log.d(TAG, "Could not parse " + nfe + " when preparing draws detail");
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Ideally, this should never happen.
            Toast.makeText(getActivity(), R.string.draws_detail_feed_error, Toast.LENGTH_LONG).show();
            // Drop the page left empty by the failed add, and fall back to the first page if the
            // unresolved round was not built.
            int last = paginatedMatches.size() - 1;
            if (last >= 0 && paginatedMatches.get(last).isEmpty()) {
                paginatedMatches.remove(last);
            }
            if (currentRound > paginatedMatches.size()) {
                currentRound = 0;
            }
        }

        if (paginatedMatches.isEmpty()) {
            getView().findViewById(R.id.draws_detail_message).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.pageindicator).setVisibility(View.GONE);
            getView().findViewById(R.id.draws_detail_page_heading).setVisibility(View.GONE);
            getView().findViewById(R.id.pager).setVisibility(View.GONE);
            return;
        }

        // Adapter
        mAdapter = new DrawsDetailPagerAdapter(getFragmentManager(), paginatedMatches);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.removeOnPageChangeListener(this);
        mPager.addOnPageChangeListener(this);

        // Zero indexed - if there is a round with no results, we switch to that round (i.e. set to that index)
        if ( currentRound == 0 ) {
            currentRound = 1;
        }
        // If the first unresolved match is in round 3, the pager opens on index 2. If every match
        // is resolved, it opens on index 0.
        mPager.setCurrentItem(currentRound - 1);

        // This is reset so the explicit call below is not tracked as a user swipe. onPageSelected
        // sets it back to true, so later swipes are tracked.
        userinteraction = false;

        // This is called directly so the heading is set even when setCurrentItem did not change
        // the page, for example when staying on index 0.
        onPageSelected(currentRound - 1);

        // Display the page indicators
        // NOTE -- this updates the page indicator with the current round index in the viewpager.
        CustomDrawablePageIndicator indicator = (CustomDrawablePageIndicator) getView().findViewById(R.id.pageindicator);
        indicator.setViewPager(mPager, true);

        // Draws navigation indicators
        int [] indicators = {
                R.drawable.draws_nav_0,
                R.drawable.draws_nav_1,
                R.drawable.draws_nav_2,
                R.drawable.draws_nav_3,
                R.drawable.draws_nav_4,
                R.drawable.draws_nav_5,
                R.drawable.draws_nav_6

        };
        // This must stay parallel to indicators, with the same length and order.
        int [] indicatorsSelected = {
                R.drawable.draws_nav_0_hl,
                R.drawable.draws_nav_1_hl,
                R.drawable.draws_nav_2_hl,
                R.drawable.draws_nav_3_hl,
                R.drawable.draws_nav_4_hl,
                R.drawable.draws_nav_5_hl,
                R.drawable.draws_nav_6_hl
        };

        // Adjust the indicators. There is ofcourse some kind of uncertainty involved in doing this. For eg, it is possible
        // that the last round has less than 2 match items on it (certainly possible, less than 4 possible). In that
        // case, we temporarily end up replacing the "final images" with "non-final images" where the semantics of the image
        // differs. Should keep an eye on this and see if this is an issue.
        if ( paginatedMatches.get(paginatedMatches.size() - 1).size() == 1 ) {
            // A single match on the last page is treated as a final, and drawables are taken from
            // index 0 up to the page count. Otherwise the last pages line up with the last
            // drawables; for example, 5 pages use the range 2 to 7. Both branches assume at most
            // indicators.length pages.
            indicator.setDrawables(indicators, indicatorsSelected, 0, paginatedMatches.size(), true);
        }
        else {
            indicator.setDrawables(indicators, indicatorsSelected, indicators.length - paginatedMatches.size(),
                    indicators.length, true);
        }
        indicator.setDrawableWidth((int) getResources().getDimension(R.dimen.draws_detail_page_indicator_image_width));
        // This syncs the indicator highlight with the start page after its drawables are set.
        indicator.onPageSelected( currentRound - 1 );
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page is non-empty because a page is only created when a match is added to it. The
        // first match's roundName therefore labels the whole round.
        ArrayList<MatchItem> currentRound = paginatedMatches.get(position);
        TextView tv = (TextView) getView().findViewById(R.id.draws_detail_page_heading);
        tv.setText(String.format((getString(R.string.draws_detail_round_title)), eventName, currentRound.get(0).roundName));

        // The first selection after a load is never tracked; only later page changes count as user
        // actions.
        if ( userinteraction ) {
            AnalyticsWrapper.trackAction(getString(R.string.act_draws), eventName, currentRound.get(0).roundName);
        }
        userinteraction = true;
    }
}
