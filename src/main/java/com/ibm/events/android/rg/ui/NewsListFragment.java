/*
 * Lists news rows in a swipe-to-refresh list whose query depends on two filters set by the host
 * activity. The first is a type value, where anything other than FILTER_TYPE_ALL switches to
 * articles about the user's favorite players; the second is a date string. Every setFilters call,
 * resume or refresh starts or restarts loader 0, whose uri encodes the filters. onLoadFinished
 * swaps the cursor into the adapter and sets the empty-state text. In two-pane layouts it also
 * opens the first article when the detail fragment is empty. Taps and these automatic opens go to
 * the attached OnItemClickedListener.
 */
package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.provider.NewsProviderContract;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.NewsListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

public class NewsListFragment extends AppListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener {
    @SuppressWarnings("unused")
    private static final String TAG = NewsListFragment.class.getSimpleName();

    /**
     * Sent in the favorites path when no player is chosen, so the path never ends in an empty
     * segment.
     */
    protected static String NO_FAVORITES_SELECTED = "NO_FAVORITES_SELECTED";
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Set only through setListAdapter, which runs in onViewCreated; the loader callbacks depend on
     * it.
     */
    private CursorAdapter mAdapter;
    /**
     * Null until setFilters runs; a null type selects the all-news branch.
     */
    private String mTypeFilter = null;
    private String mDateFilter;
    private OnItemClickedListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        // The adapter starts with no cursor, and the first loader result is swapped in.
        setListAdapter(new NewsListCursorAdapter(getActivity(), R.layout.content_list_item, null, 0));
    }

    @Override
    public void onRefresh() {
        updateList();
    }

    private void updateList() {
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Called by both helpers in NewsActivity. Each call restarts the loader so the next query uses
     * the new filters.
     */
    public void setFilters(String type, String date) {
        mTypeFilter = type;
        mDateFilter = date;
        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.content_list_frag, container, false);
        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri baseUri;

        // Any type other than the 'all' label loads favorites and ignores the date filter.
        if (mTypeFilter != null && !mTypeFilter.equalsIgnoreCase(NewsActivity.FILTER_TYPE_ALL)) {
            // filter by the favorite players, joined with '|'
            String favoriteString = "";
            // Each favorite gets a trailing bar; for example, players X and Y give 'X|Y|' after
            // filter/favorites/.
            for (String fav : FavoritesHelper.getFavoritePlayers(getActivity())) {
                favoriteString += fav + "|";
            }
            if (favoriteString.length() < 1) {
                favoriteString = NO_FAVORITES_SELECTED + "|";
            }
            baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("news"),
                    "filter/favorites/" + favoriteString);

            return NewsProviderContract
                    .getNewsItemsLoader(getActivity(), baseUri);
        } else {
            // A null date or the 'all' label uses the plain news table. Any other date is encoded
            // into a dateFilter/ segment, since feed dates contain spaces.
            if (mDateFilter == null || (mDateFilter != null && mDateFilter.equalsIgnoreCase
                    (NewsActivity.FILTER_DATE_ALL))) {
                baseUri = AppContentProvider.getUriForTable("news");
            } else {
                baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("news"),
                        "dateFilter/" + Uri.encode(mDateFilter));
            }

            return NewsProviderContract
                    .getNewsItemsLoader(getActivity(), baseUri);

        }

    }

    @Override
    protected void setListFragmentVisibility(Cursor data) {
        super.setListFragmentVisibility(data);

        // For a null or empty result, the text depends only on how many favorite players are
        // stored.
        if (data == null || data.getCount() == 0) {
            int numFavesSelected = FavoritesHelper.getFavoritePlayers(getActivity()).size();
            if (numFavesSelected == 0) {
                getEmptyView().setText(R.string.no_favorites_selected);
            } else {
                getEmptyView().setText(R.string.no_news_for_favorites);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor, which is left to the loader.
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
        WebViewFragment fragment = (WebViewFragment) getFragmentManager()
                .findFragmentById(R.id.detail_frag);
        // If the detail fragment shows nothing yet, the first row is opened through the listener
        // so the pane is not blank.
        if (fragment != null && fragment.isInLayout()) {
            if (!fragment.hasContent() && data.moveToFirst()) {
                NewsItem item = NewsItem.fromCursor(data);
                listener.onListItemClicked(item.url.get("mobile_android"), item.title, item.url.get("share"));
            }
        }
        // Stops the refresh indicator on every result, whether or not a swipe started the load.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is cast to NewsItem, so NewsListCursorAdapter.getItem must return
        // one.
        NewsItem item = (NewsItem) mAdapter.getItem(position);
        listener.onListItemClicked(item.url.get("mobile_android"), item.title, item.url.get("share"));
    }

    /**
     * Older platform versions call only the Activity overload, so both are kept. In either case
     * the host becomes the listener only if it implements OnItemClickedListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so a detached fragment keeps no reference to its former host.
        listener = null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        mAdapter.swapCursor(null);

    }

    /**
     * Stores the adapter for the loader callbacks and sets it directly on the list view.
     */
    public void setListAdapter(CursorAdapter adapter) {
        mAdapter = adapter;
        getListView().setAdapter(mAdapter);
    }

    /**
     * NewsActivity implements this and routes each article either to its detail pane or to
     * NewsDetailActivity.
     */
    public interface OnItemClickedListener {
        void onListItemClicked(String url, String titleString, String shareUrl);
    }
}
