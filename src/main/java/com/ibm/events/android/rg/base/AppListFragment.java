/*
 * Shows a loading message, then either a list or an empty message. onViewCreated calls
 * initialiseListFragment to find the three views and show only the loading one, and a subclass
 * then calls a setListFragmentVisibility overload when its data arrives. The getters and text
 * setters work on the views found there, so they need onViewCreated to have run first.
 */
package com.ibm.events.android.rg.base;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ibm.events.android.rg.R;

import java.util.ArrayList;

/**
 * Base for list fragments, setting up a list view fragment with a loading
 * message and an empty view.
 */
public abstract class AppListFragment extends AppFragment implements AdapterView.OnItemClickListener {


    /**
     * Default empty view.
     */
    private TextView emptyView;

    /**
     * Default loading view.
     */
    private TextView loadingView;

    /**
     * List view within the xml layout.
     */
    private AbsListView listView;

    protected void initialiseListFragment(View v) {
        emptyView = (TextView) v.findViewById(R.id.list_view_empty);
        emptyView.setVisibility(View.GONE);

        loadingView = (TextView) v.findViewById(R.id.list_view_loading);
        loadingView.setVisibility(View.VISIBLE);

        // The list view may be missing from the layout; the null checks here and in both
        // visibility methods allow for that.
        listView = ((AbsListView) v.findViewById(android.R.id.list));
        if (listView != null) {
            // Hide until cursor is provided by loader.
            listView.setVisibility(View.GONE);
            // Clicks go to onItemClick, which concrete subclasses must supply because this
            // abstract class does not implement it.
            listView.setOnItemClickListener(this);
        }
    }

    protected void setListFragmentVisibility(Cursor cursor) {
        // The loading view is hidden before the list check, so with no list view the call only
        // removes the loading message.
        loadingView.setVisibility(View.GONE);

        if (listView != null) {
            // A null cursor counts as empty. For example, a getCount() of 0 shows the empty view,
            // while 3 rows show the list.
            if (cursor == null || cursor.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setListFragmentVisibility(ArrayList data) {
        loadingView.setVisibility(View.GONE);

        if (listView != null) {
            // Same rule as the cursor overload: a null or zero-size list shows the empty view.
            if (data == null || data.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialiseListFragment(view);
    }

    public AbsListView getListView() {
        return listView;
    }

    public TextView getLoadingView() {
        return loadingView;
    }

    public TextView getEmptyView() {
        return emptyView;
    }
    
    public void setLoadingText(String loadingText) {
        getLoadingView().setText(loadingText);
    }
    
    public void setEmptyText(String emptyText) {
        getEmptyView().setText(emptyText);
    }
}
