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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.ImageItemPhoto;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PhotosListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

import java.util.ArrayList;

/**
 * List fragment that displays a list of all the Photo Gallery items that exist in the local cache.
 */
public class PhotosListFragment extends AppListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Placeholder path segment sent when no favourites exist, so the favourites URI never ends in
     * an empty segment.
     */
    protected static String NO_FAVORITES_SELECTED = "NO_FAVORITES_SELECTED";

    /**
     * The adapter.
     */
    private CursorAdapter mAdapter;

    /**
     * Only a value equal, ignoring case, to gridText[1] selects the favourites query;
     * onCreateLoader resets any other value to null.
     */
    private String mTypeFilter;

    /**
     * Null means no date filter; otherwise it is URI-encoded into a "dateFilter/" path segment.
     */
    private String mDateFilter;

    /**
     * Loaded in onActivityCreated; index 1 is the label that selects the favourites filter.
     */
    private String[] gridText;

    protected SwipeRefreshLayout swipeRefresh;

    /**
     * onViewCreated<br>
     * {@inheritDoc}
     *
     * @param view               view
     * @param savedInstanceState save instance state
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onLoadFinished stops this spinner, so the layout must contain R.id.swiperefresh.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Listener callback when SwipeRefreshLayout is pulled down.
     */
    @Override
    public void onRefresh() {
        updateList();
    }

    /**
     * Method to update the list of items in the fragment by updating the LoaderManager.
     */
    private void updateList() {
        // One loader with id 0. initLoader on an existing loader keeps its old query, so later
        // calls restart it and the new filters and favourites are read.
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, PhotosListFragment.this);
        } else {
            getLoaderManager().restartLoader(0, null, PhotosListFragment.this);
        }
    }

    /**
     * onCreateView<br>
     * {@inheritDoc}
     * <p/>
     * Inflate the custom view.
     *
     * @param inflater           inflator
     * @param container          container
     * @param savedInstanceState saved instance state
     * @return View
     * @see android.app.ListFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list_frag, container, false);
    }

    /**
     * onActivityCreated<br>
     * {@inheritDoc}
     *
     * @param savedInstanceState a save instance state.
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before updateList, because onCreateLoader reads gridText[1] whenever a type
        // filter is set.
        gridText = getResources().getStringArray(R.array.newsfilter);
        updateList();
        // Starts with no cursor; rows arrive through onLoadFinished, which needs mAdapter set
        // here.
        setListAdapter(new PhotosListCursorAdapter(getActivity(), R.layout.content_list_item, null, 0));
        getListView().setOnScrollListener(this);
    }

    /**
     * onResume
     * {@inheritDoc}
     *
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Since resuming fragment then update filter list (favourites could have changed).
        updateList();
    }

    /**
     * onCreateLoader<br>
     * {@inheritDoc}
     *
     * @param id   id
     * @param args arguments
     * @return Loader
     * @see LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader galleryItemsLoader;
        // Favourite ids are joined with a trailing "|": ids "12" and "34" give
        // ".../filter/favorites/12|34|".
        if (mTypeFilter != null && mTypeFilter.equalsIgnoreCase(gridText[1])) {
            String favoriteString = "";
            for (String fav : FavoritesHelper.getFavoritePlayers(getActivity())) {
                favoriteString = favoriteString + fav + "|";
            }

            // With no favourites the segment becomes NO_FAVORITES_SELECTED plus "|", so the path
            // keeps the same shape.
            if (favoriteString.length() < 1) {
                favoriteString = NO_FAVORITES_SELECTED + "|";
            }
            Uri uri = AppContentProvider.getUriForTable("gallery");
            Uri baseUri = Uri.withAppendedPath(uri, "filter/favorites/" + favoriteString);
            galleryItemsLoader = GalleryProviderContract.getGalleryItemsLoader(getActivity(), baseUri);

        } else {
            // Clearing the type means later reloads from resume or pull-to-refresh run the
            // unfiltered or date query.
            mTypeFilter = null;
            Uri baseUri;
            if (mDateFilter == null) {
                baseUri = AppContentProvider.getUriForTable("gallery");
            } else {
                // Encoding keeps characters in the date from breaking the path.
                baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("gallery"),
                        "dateFilter/" + Uri.encode(mDateFilter));
            }
            galleryItemsLoader = GalleryProviderContract.getGalleryItemsLoader(getActivity(), baseUri);
        }
        return galleryItemsLoader;
    }

    /**
     * setListFragmentVisibility<br>
     * Set the list fragment visiblity depending on the cursor result.
     *
     * @param data cursor
     * @see com.ibm.events.android.rg.base.AppListFragment#setListFragmentVisibility(android.database.Cursor)
     */
    @Override
    protected void setListFragmentVisibility(Cursor data) {
        // Runs only when the query returns no rows. The text depends on whether any favourites
        // exist, not on which filter is active.
        super.setListFragmentVisibility(data);

        // If returned no records.
        if (data == null || data.getCount() == 0) {
            // Show different text depending on whether user has selected favorites.
            int numFavesSelected = FavoritesHelper.getFavoritePlayers(getActivity()).size();
            if (numFavesSelected == 0) {
                getEmptyView().setText(R.string.no_favorites_selected);
            } else {
                getEmptyView().setText(R.string.no_photos_for_favorites);
            }
        }
    }

    /**
     * The listener notified when a list item is clicked.
     */
    private OnItemClickedListener listener;

    /**
     * Inner interface to handle any clicks on any of the gallery items from the activity hosting the fragment.
     */
    public interface OnItemClickedListener {
        /**
         * Method to be implemented when any of the list items is clicked.
         *
         * @param photos         photos array
         * @param title          title
         * @param prevImageTitle image title
         * @param nextImageTitle image title
         * @param itemIndex      index of item
         * @param galleryItemIds gallery items ids
         */
        void onListItemClicked(ArrayList<ImageItemPhoto> photos, String title, String prevImageTitle, String
                nextImageTitle, int itemIndex, String[] galleryItemIds);
    }

    /**
     * onItemClick<br>
     * {@inheritDoc}
     *
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cast a cursor to GalleryItem.
        GalleryItem item = (GalleryItem) mAdapter.getItem(position);
        // The titles of the rows on either side go to the host. Their indices come from
        // PhotosDetailActivity.mod with the row count.
        int count = mAdapter.getCount();
        int prevIndex = PhotosDetailActivity.mod(position - 1, count);
        int nextIndex = PhotosDetailActivity.mod(position + 1, count);
        String prevTitle = ((GalleryItem) mAdapter.getItem(prevIndex)).title;
        String nextTitle = ((GalleryItem) mAdapter.getItem(nextIndex)).title;
        // Ids are collected in list order, so itemIndex indexes into galleryItemIds.
        String[] galleryItemIds = new String[count];
        for (int i = 0; i < count; ++i) {
            galleryItemIds[i] = ((GalleryItem) mAdapter.getItem(i)).id;
        }
        // Pass data to the host activity.
        listener.onListItemClicked(item.imageItems.photos, item.title, prevTitle, nextTitle, position, galleryItemIds);
    }

    /**
     * onAttach<br>
     * {@inheritDoc}
     *
     * @param context context
     * @see android.app.Fragment#onAttach(android.content.Context)
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach the listener to the context so we can pass on the data.
        if (context instanceof OnItemClickedListener) {
            // Called with a Context; the Activity overload below sets the same field, so either
            // call path leaves the listener set. A host that does not implement the interface
            // leaves it unset.
            listener = (OnItemClickedListener) context;
        }
    }

    /**
     * onAttach<br>
     * {@inheritDoc}
     *
     * @param activity activity
     * @see android.app.Fragment#onAttach(android.app.Activity)
     * @deprecated
     */
    @SuppressWarnings({"deprecation", "UnusedDeclaration"})
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemClickedListener) {
            // Called by platforms that only use the Activity overload.
            listener = (OnItemClickedListener) activity;
        }
    }

    /**
     * onDetach<br>
     * {@inheritDoc}
     *
     * @see android.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep the detached activity.
        listener = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns and closes it.
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
        // Stop the swipeRefresh.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor before the loader closes it.
        mAdapter.swapCursor(null);
    }

    /**
     * setListAdapter
     * {@inheritDoc}
     *
     * @param mAdapter mAdapter
     * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setListAdapter(CursorAdapter mAdapter) {
        // This field, not the list's own adapter, is what onItemClick and the loader callbacks
        // use.
        this.mAdapter = mAdapter;
        getListView().setAdapter(this.mAdapter);
    }

    /**
     * setFilters<br>
     * Method to update the filter and load the gallery items.
     *
     * @param type type
     * @param date date
     */
    public void setFilters(String type, String date) {
        // Both filters are replaced on every call; passing null clears that filter.
        this.mTypeFilter = type;
        this.mDateFilter = date;
        updateList();
    }

    /**
     * onScroll<br>
     * {@inheritDoc}
     *
     * @param view             view
     * @param firstVisibleItem first visible item
     * @param visibleItemCount visible item count
     * @param totalItemCount   total item count
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * onScrollStateChanged<br>
     * {@inheritDoc}
     *
     * @param view        view
     * @param scrollState scroll state
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
