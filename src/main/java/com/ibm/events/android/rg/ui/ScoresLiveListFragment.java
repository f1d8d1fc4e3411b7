/*
 * Shows live matches from the shared ScoresHelper, without filters. The fragment registers as an
 * observer in onResume and unregisters in onDestroy. Each notification posts a reload of the
 * helper's current values onto the UI thread, and those values fill one adapter that is created on
 * the first load and refilled afterwards. Tapping a row opens the match tracker once a network
 * check succeeds.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.scores.ScoresHelper;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.ScoresListArrayAdapter;
import com.ibm.events.android.rg.base.AppListFragment;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ScoresLiveListFragment extends AppListFragment implements Observer {
    private static final String TAG = ScoresLiveListFragment.class.getSimpleName();

    private ScoresHelper mScoresHelper;
    private ScoresListArrayAdapter mAdapter;

    public ScoresLiveListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scores_list_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide filter layout
        getView().findViewById(R.id.filter_button_layout).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get instance of ScoresHelper
        if (isAdded()) {
            mScoresHelper = ScoresHelper.getInstance(getActivity());
            // java.util.Observable ignores an observer that is already registered, so repeated
            // resumes add it only once; it stays registered while paused, until onDestroy.
            mScoresHelper.addObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mScoresHelper != null) {
            mScoresHelper.deleteObserver(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MatchItem item = mAdapter.getItem(position);
        new CheckNetworkConnection(getActivity()) {
            @Override
            public void connectionSuccess() {
                AnalyticsWrapper.changeActivityState(getString(R.string.metrics_scores), getString(R.string.metrics_slamtracker));
                Intent intent = new Intent(getActivity(), SlamTrackerActivity.class);
                intent.putExtra("matchId", item.id);
                startActivity(intent);
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        Utils.log(TAG, "update() fired; data=" + data);

        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.log(TAG, "scoresHelper.getValues()=" + mScoresHelper.getValues());
                    loadList(mScoresHelper.getValues());
                }
            });
        }
    }

    /**
     * Creates the adapter on the first call and refills it afterwards, then lets the base class
     * update visibility for the items.
     */
    public void loadList(ArrayList<MatchItem> items) {
        Utils.log(TAG, "loadList: isAdded()?" + isAdded());
        if (isAdded()) {
            if (mAdapter == null)
            {
                mAdapter = new ScoresListArrayAdapter(getActivity(), R.layout.scores_list_item_rg, items);
                getListView().setAdapter(mAdapter);
            } else
            {
                mAdapter.refill(items);
            }
            setListFragmentVisibility(items);
        }
    }
}
