/*
 * Shows one set of matches as a plain list. newInstance stores the list in the fragment arguments,
 * and onCreate reads it back from them. Once the activity exists, onActivityCreated binds the list
 * to a DrawsDetailArrayAdapter and updates visibility through setListFragmentVisibility. Taps on
 * rows do nothing.
 */
package com.ibm.events.android.rg.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.DrawsDetailArrayAdapter;
import com.ibm.events.android.rg.base.AppListFragment;

import java.util.ArrayList;

public class DrawsDetailListFragment extends AppListFragment {

    public static final String MATCHES = "matches";

    private ArrayAdapter<MatchItem> mAdapter;
    private ArrayList<MatchItem> matches;

    /**
     * Passing the list through arguments rather than a field lets the framework hand it back when
     * it recreates the fragment.
     */
    public static DrawsDetailListFragment newInstance(ArrayList<MatchItem> matchItems) {
        DrawsDetailListFragment f = new DrawsDetailListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(MATCHES, matchItems);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, matches stays null and that null is what loadList receives.
        if ( getArguments() != null ) {
            matches = getArguments().getParcelableArrayList(MATCHES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draws_detail_list_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because getListView needs the view that onCreateView has
        // inflated.
        loadList(matches);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // nothing to do
    }

    /**
     * Set item adapter
     */
    public void setListAdapter(ArrayAdapter mAdapter) {
        // Keeps its own reference and sets the adapter directly on the ListView.
        this.mAdapter = mAdapter;
        getListView().setAdapter(this.mAdapter);
    }

    /**
     * Load list
     */
    public void loadList(ArrayList<MatchItem> items) {
        // Each call builds a new adapter, so loading again replaces the whole list.
        setListAdapter(new DrawsDetailArrayAdapter(getActivity(), R.layout.draws_detail_list_item, items));
        setListFragmentVisibility(items);
    }
}
