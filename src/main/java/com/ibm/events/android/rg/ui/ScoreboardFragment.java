package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.scores.ScoresHelper;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.ScoreboardPagerAdapter;
import com.ibm.events.android.rg.base.AppFragment;
import com.ibm.events.android.rg.base.ExpandCollapseAnimation;
import com.ibm.events.android.rg.base.TennisPagerScoreboardViewHolder;
import com.ibm.events.android.rg.util.CustomDotPageIndicator;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Home-screen scoreboard strip. It shows a pager of live match tiles under a handle that collapses
 * and expands. It swaps to a stub layout when scores are stubbed or when there are no matches to
 * show.
 */
public class ScoreboardFragment extends AppFragment implements
        ViewPager.OnPageChangeListener, Observer, ScoreboardPagerAdapter.OnItemClickedListener {

    private static final String TAG = ScoreboardFragment.class.getSimpleName();
    private View mView;
    private CustomDotPageIndicator indicator;
    private ViewPager mPager;
    private TextView handle;
    private ScoreboardPagerAdapter mAdapter;
    private ScoresHelper mScoresHelper;
    private boolean isScoreboardHandleOpen;

    private int currentPosition = 0;
    private static final int SCOREBOARD_HANDLE_LEVEL_STUB = 0;
    private static final int SCOREBOARD_HANDLE_LEVEL_LIVE = 1;
    private boolean showLive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scoreboard_frag, container, false);
        mView = v;
        return v;

    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here. E.g., view lookups and attaching view
    // listeners.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must call through to super.onActivityCreated(...)
        super.onActivityCreated(savedInstanceState);

        // Only the exact value "true" enables live mode. Any other value sets the stub handle
        // level and text, and onResume then never subscribes to ScoresHelper.
        showLive = CoreSettings.getInstance()
                .getSetting("scores_show_live", "true").equals("true");

        // By default, we will show the scoreboard
        isScoreboardHandleOpen = true;

        // The pager is looked up in the hosting activity's hierarchy, not in this fragment's view,
        // so that layout must already be attached by now.
        mPager = (ViewPager) getActivity().findViewById(R.id.pager);
        handle = (TextView) getView().findViewById(R.id.handle);
        // The background drawable's level selects its look: 0 for the stub state, 1 for live.
        handle.getBackground().setLevel(showLive ? SCOREBOARD_HANDLE_LEVEL_LIVE : SCOREBOARD_HANDLE_LEVEL_STUB);
        handle.setText(showLive? getString(R.string.scoreboard_handle_text_live) :
                               getString(R.string.scoreboard_handle_text));
        handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Make sure the fragment is currently added to an activity before carrying on.
        if (isAdded()) {

            // Do not display the scoreboard if the stub flag has been set
            StubItem stub = StubsProviderContract.getStubForId(getActivity(), getString(R.string.stub_scores));

            // A stubbed scores entry wins over live mode, so no observer is registered and no
            // score updates arrive.
            if (stub != null && stub.stubbed) {
                showScoreboardStub(true);
            } else {
                // fetch data
                if (showLive) {
                    mScoresHelper = ScoresHelper.getInstance(getActivity());
                    mScoresHelper.setFilterType(ScoresHelper.FILTER_SHOW_COURT);
                    // This runs on every resume. java.util.Observable ignores an observer that is
                    // already registered, so repeated resumes do not add duplicates.
                    mScoresHelper.addObserver(this);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onResume, so updates stop once the view is gone.
        if (isAdded() && mScoresHelper != null) {
            mScoresHelper.deleteObserver(this);
        }
    }

    /**
     * Visibility is switched only while the handle is open. When it is collapsed, calls are
     * ignored and the layout stays as it was before collapsing.
     */
    private void showScoreboardStub(boolean show) {

        // If scoreboard handle is currently closed, then we should not display the scoreboard at all
        if (isScoreboardHandleOpen) {

            if (show) {

                // Show stub layout
                getView().findViewById(R.id.stub_layout).setVisibility(View.VISIBLE);

                // Hide pager-handling elements
                getView().findViewById(R.id.pageindicator).setVisibility(View.GONE);
                getView().findViewById(R.id.pager).setVisibility(View.GONE);

                // Attempt to retrieve stub message from stubs table in database
                TextView tv = (TextView)getView().findViewById(R.id.stub_text);
                // A missing stub row falls back to the feed-error text. This is the case when
                // updateData got an empty list and nothing is stubbed.
                StubItem stub = StubsProviderContract.getStubForId(getActivity(), getString(R.string.stub_scores));
                if (stub != null) {
                    tv.setText(stub.text);
                } else {
                    tv.setText(getActivity().getString(R.string.scores_stub_feed_error));
                }

            } else {

                // Show normal scoreboard stuff

                // Hide stub layout
                getView().findViewById(R.id.stub_layout).setVisibility(View.GONE);

                // Show pager-handling elements
                getView().findViewById(R.id.pageindicator).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.pager).setVisibility(View.VISIBLE);

            }

        }
    }        

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Scroll direction comes from comparing against the last selected page. Reselecting the
        // same index logs nothing.
        if (currentPosition < position) {
            AnalyticsWrapper.trackAction(getString(R.string.metrics_home),
                    getString(R.string.metrics_scoreboard),
                    getString(R.string.metrics_next));
        } else if (currentPosition > position) {
            AnalyticsWrapper.trackAction(getString(R.string.metrics_home),
                    getString(R.string.metrics_scoreboard),
                    getString(R.string.metrics_previous));
        }
        currentPosition = position;
    }

    @Override
    public void update(Observable observable, Object data) {

        // Make sure fragment is currently added to an activity before carrying on.
        if (isAdded()) {

            // The scores helper may notify from a background thread, so the view update is posted
            // to the UI thread. Values are read when the runnable runs, not taken from the
            // notification's data argument.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateData(mScoresHelper.getFilteredValues());
                }
            });
        }
    }

    /**
     * An empty list shows the stub instead of the pager. Nothing is changed while the fragment has
     * no view.
     */
    public void updateData(ArrayList<MatchItem> items) {

        // Make sure the fragment is currently added to an activity before carrying on.
        if (isAdded()) {

            // Handle case where there are no matches to show.
            //
            // If we are in this case, then show the scoreboard stub instead.
            //
            if (items.size() != 0 && getView() != null) {

                mPager.removeOnPageChangeListener(this);
                mPager.addOnPageChangeListener(this);

                // We already know at this point that there are displayable scores.
                // So show the scoreboard.
                showScoreboardStub(false);

                // If we will recreate the adapters (as opposed to refreshing them) the current page is reset
                int mCurrentSelection = -1;

                // Limit the number of scores in the scoreboard
                try {
                    // A missing or non-numeric setting, or a negative one (subList throws), is
                    // swallowed and leaves the list unlimited. With 12 items and a max of 8,
                    // entries 8..11 are removed. The list passed in is trimmed itself.
                    int maxMatchesToShow = Integer.parseInt(CoreSettings.getInstance().getSetting("scoreboard_max_courts_to_show"));
                    if (items.size() > maxMatchesToShow) {
                        items.subList(maxMatchesToShow, items.size()).clear();
                    }
                } catch (Exception e) {}

                // If the adapter hasn't been established, create it
                // Otherwise just update the adapter data
                if (mAdapter == null)
                {
                    // The first non-empty update creates the adapter. Later updates reuse it, so
                    // pager pages are refreshed rather than rebuilt.
                    mAdapter = new ScoreboardPagerAdapter(getActivity(), items, this);
                    mPager.setAdapter(mAdapter);
                } else {

                    // Remember the visible page so the dot indicator can be restored after it is
                    // rebound below.
                    mCurrentSelection = mPager.getCurrentItem();

                    // Only pages the ViewPager currently holds as children are patched in place.
                    // Other pages get the new data when they are instantiated.
                    int mPagerItemCount = mPager.getChildCount();

                    mAdapter.setData(items);
                    mAdapter.notifyDataSetChanged();

                    for (MatchItem item : items)
                    {
                        for (int i = 0; i < mPagerItemCount; i++) {
                            View currentView = mPager.getChildAt(i);

                            if (currentView != null) {
                                Object tag = currentView.getTag();

                                if (tag != null) {
                                    if (tag instanceof TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem) {
                                        TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem holderItem = (TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem)tag;

                                        // Tiles are matched by match id. Tags of other types and
                                        // null ids are skipped.
                                        if (holderItem.matchItem != null && holderItem.matchItem.id != null && holderItem.matchItem.id.equals(item.id))
                                        {
                                            // We found a currently-displayed live scoring tile
                                            // whose match id is the same as one of the items to
                                            // update.  So populate new data into the scoring tile.
                                            TennisPagerScoreboardViewHolder.populateScoreboardViewHolder(getActivity(), holderItem, item);
                                            currentView.invalidate();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Binds the circle pager dots to this particular ViewPager
                indicator = (CustomDotPageIndicator) mView.findViewById(R.id.pageindicator);
                indicator.setViewPager(mPager, true);

                // Restore the previously selected page
                if (mCurrentSelection >= 0)
                {
                    // Must come after setViewPager, which rebinds the indicator.
                    indicator.setCurrentIndex(mCurrentSelection);
                }

                showScoreboardStub(false);
            } else if (getView() != null) {
                showScoreboardStub(true);
            }
        }
    }

    private void toggle() {

        // Make sure fragment is currently added to an activity before carrying on.
        if (isAdded()) {
            View scoreboardContainer = getView().findViewById(R.id.scoreboard_container);

            ExpandCollapseAnimation a;
            // The flag flips before the animation runs. Collapse animates to height 0; expand
            // animates to scoreboard_height, rounded to whole pixels. The icon shows the action
            // the next tap will take.
            if (isScoreboardHandleOpen) {
                handle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_navigation_expand,0);
                a = new ExpandCollapseAnimation(scoreboardContainer, 0, false);
                isScoreboardHandleOpen = false;
            } else {
                handle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_navigation_collapse,0);
                a = new ExpandCollapseAnimation(scoreboardContainer, Math.round(getResources().getDimension(R.dimen.scoreboard_height)), true);
                isScoreboardHandleOpen = true;
            }
            scoreboardContainer.startAnimation(a);

        }
    }

    @Override
    public void onItemClicked(MatchItem item) {
        Intent intent = new Intent(getActivity(), SlamTrackerActivity.class);
        // The tile's match id travels under the extra key "matchId".
        intent.putExtra("matchId", item.id);
        startActivity(intent);
    }

}
