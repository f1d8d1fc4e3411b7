package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.UpdatesItem;
import com.ibm.events.android.core.feed.json.UpdatesSectionItem;
import com.ibm.events.android.core.provider.UpdatesProviderContract;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.HomeAdapter;
import com.ibm.events.android.rg.adapters.HomeItem;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

import java.util.ArrayList;

/**
 * Shows the updates feed as a flat list in which each section row (type "outer") is followed by
 * its content items. Loader 0 reloads it on activity creation, on resume, on swipe, and on a
 * feed-updated broadcast while the list is empty.
 */
public class HomeListFragment extends AppListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same list instance is handed to the adapter. onLoadFinished refills it in place, so it
     * must not be replaced by a new list.
     */
    ArrayList<HomeItem> items = new ArrayList<>();
    private HomeAdapter mAdapter;
    protected SwipeRefreshLayout swipeRefresh;
    private OnItemClickedListener listener;

    /**
     * OnViewCreated for the swipe layout, so we can register the listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onLoadFinished calls setRefreshing on this view, so the layout must contain
        // swiperefresh.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * OnActivityCreated, that is: runs the loader, sets the adapter and
     * registers the feeds update receiver. Also, adds the watson header if enabled.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Run the loader.
        updateList();

        // If watson features are enabled.
        if (CoreSettings.getInstance().getSetting("watson_home_enabled", "false").equals("true")) {
            ListView lv = (ListView) getListView();

            // Adds the header only once, even if this method runs again on the same list view.
            if (lv.getHeaderViewsCount() == 0) {
                // Create and add our header to the list.
                ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater().
                        inflate(R.layout.home_list_header_watson, lv, false);

                TextView tv = (TextView) headerView.findViewById(R.id.home_watson_header);
                tv.setText(CoreSettings.getLocalisedSetting("watson_home_header"));

                tv = (TextView) headerView.findViewById(R.id.home_watson_text);
                tv.setText(CoreSettings.getLocalisedSetting("watson_home_text"));

                // Only add the click listener if we're enabled.
                if (CoreSettings.getInstance().getSetting("watson_home_go_enabled", "false").equals("true")) {

                    headerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), GuestInfoActivity.class);
                            HomeListFragment.this.startActivity(intent);
                        }

                    });

                } else {
                    // At this point tv is the home_watson_text view, so without the go action only
                    // the header title is shown.
                    tv.setVisibility(View.GONE);
                }

                // The header is added before the adapter is set at the end of this method. On
                // platform versions before 4.4, addHeaderView after setAdapter throws.
                lv.addHeaderView(headerView);

            }

        }

        setListAdapter(new HomeAdapter(getActivity(), R.layout.home_list_item, items));

    }

    /**
     * On refresh, reruns feeds update.
     */
    @Override
    public void onRefresh() {
       updateList();
    }

    /**
     * Updates the list.
     */
    private void updateList() {

        // Run the loader.
        Loader updatesLoader = getLoaderManager().getLoader(0);

        // initLoader on an existing loader would only redeliver its last result. restartLoader
        // forces a fresh query.
        if (updatesLoader == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * When an item is clicked, passes the item to the listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Skip the header item.
        if (CoreSettings.getInstance().getSetting("watson_home_enabled", "false").equals("true") &&
                position != 0) {
            position--;
        }

        HomeItem item = mAdapter.getItem(position);
        listener.onListItemClicked(item);
    }

    /**
     * As part of the LoaderManager callbacks, sets up the loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri baseUri = AppContentProvider.getUriForTable("updates");
        return UpdatesProviderContract.getUpdatesItemsLoader(getActivity(), baseUri);
    }

    /**
     * On pause, unregisters the feeds update receiver.
     */
    @Override
    public void onPause() {
        super.onPause();

        // isAdded guards getActivity(), which is null once the fragment is detached.
        if (feedsUpdatedReceiver != null && isAdded()) {
            LocalBroadcastManager.getInstance(getActivity()).
                    unregisterReceiver(feedsUpdatedReceiver);
        }
    }

    /**
     * As part of the LoaderManager callbacks, handles the load finish.
     */
    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {

        // A null cursor leaves the current items and the refresh spinner untouched.
        if (cursor != null) {
            items.clear();
            // A redelivered cursor may still sit at its last row, so rewind before iterating.
            cursor.moveToPosition(-1);

            while (cursor.getCount() > 0 && cursor.moveToNext()) {
                UpdatesSectionItem updateItem = UpdatesSectionItem.fromCursor(cursor);

                ArrayList<UpdatesItem> updatesItems = updateItem.contentItems;

                // Add an outer section item.
                HomeItem sectionItem = new HomeItem();
                sectionItem.headline = updateItem.date;
                sectionItem.order = updateItem.order;
                sectionItem.subOrder = 0;
                sectionItem.type = "outer";
                items.add(sectionItem);

                for (UpdatesItem item : updatesItems) {
                    HomeItem newItem = new HomeItem();
                    newItem.headline = item.headline;
                    newItem.type = item.type;

                    newItem.subOrder = item.order;
                    newItem.order = sectionItem.order;
                    newItem.thumb = item.thumb;
                    newItem.contentId = item.contentId;
                    // Without a url map, url and share stay unset on the item.
                    if (item.url != null) {
                        newItem.url = item.url.get("mobile_android");
                        newItem.share =  item.url.get("share");
                    }
                    items.add(newItem);
                }
            }

            setListFragmentVisibility(items);
            mAdapter.notifyDataSetChanged();

            // The spinner stops only when a non-null cursor arrives.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * As part of the LoaderManager callbacks, handles the loader reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Setup the list with the chosen adapter.
     *
     * @param mAdapter The Adapter to add
     */
    public void setListAdapter(HomeAdapter mAdapter) {

        // onLoadFinished calls notifyDataSetChanged on mAdapter, so the adapter has to be set
        // before the first load result arrives.
        getListView().setFastScrollEnabled(true);

        this.mAdapter = mAdapter;
        getListView().setAdapter(this.mAdapter);
    }

    /**
     * Re-runs the loader on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateList();

        IntentFilter intentFilterUpdated = new IntentFilter();
        intentFilterUpdated.addAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED.feed_updates");

        // Unregistered in onPause.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(feedsUpdatedReceiver, intentFilterUpdated);
    }

    /**
     * This overload covers API levels where onAttach(Context) is not called. If the host does not
     * implement the interface, listener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) context;
        }
    }

    /**
     * On detach, nullify the listener (for memory).
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Inflates the list layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the list view layout here.
        return inflater.inflate(R.layout.home_list_frag, container, false);
    }

    /**
     * Listener implemented by parent activity.
     */
    public interface OnItemClickedListener {

        public void onListItemClicked(HomeItem item);

    }

    /**
     * Called when the feeds update event is fired. If for some
     * reason, they aren't added, it refetches them.
     */
    private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Refetches only when the list is still empty. isAdded guards getLoaderManager against
            // a detached fragment.
            if (isAdded()) {
                if (items.size() == 0) {
                    updateList();
                }
            }

        }
    };
}
