package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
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
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.provider.VideoProviderContract;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.VideoListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

/**
 * List of the video feed's items, newest first, filtered by the tab chosen in VideoActivity. The
 * tabs of R.array.videofilter are, by index: all videos, highlights, interviews and the videos of
 * the favourite players. Pull-to-refresh and onResume reload it.
 */
public class VideoListFragment extends AppListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The provider's video filter for each tab of R.array.videofilter; null shows all videos.
     */
    private static final String[] FILTERS = {null, "filter/highlights", "filter/interviews", "filter/favorites/"};

    /**
     * Index of the favourites tab in R.array.videofilter.
     */
    private static final int FILTER_FAVORITES = 3;

    /**
     * Placeholder path segment sent when no favourites exist, so the favourites URI never ends in
     * an empty segment.
     */
    protected static String NO_FAVORITES_SELECTED = "NO_FAVORITES_SELECTED";

    protected SwipeRefreshLayout swipeRefresh;
    private CursorAdapter mAdapter;
    private int mFilter = 0;
    private OnItemClickedListener listener;

    /**
     * Implemented by the host activity to open a video.
     */
    public interface OnItemClickedListener {
        /**
         * A video was tapped.
         * @param item the video
         * @param filter label of the tab it was listed under
         */
        void onListItemClicked(VideoItem item, String filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        mAdapter = new VideoListCursorAdapter(getActivity(), R.layout.content_list_item, null, 0);
        getListView().setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        updateList();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    /**
     * Shows the videos of the tab at index and reloads the list.
     * @param index index into R.array.videofilter
     */
    public void setFilter(int index) {
        mFilter = index;
        if (isAdded()) {
            updateList();
        }
    }

    private void updateList() {
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = AppContentProvider.getUriForTable("video");
        if (mFilter == FILTER_FAVORITES) {
            // Favourite ids joined with a trailing "|", as the provider's favourites filter reads
            // them: "12|34|".
            String favoriteString = "";
            for (String fav : FavoritesHelper.getFavoritePlayers(getActivity())) {
                favoriteString += fav + "|";
            }
            if (favoriteString.length() < 1) {
                favoriteString = NO_FAVORITES_SELECTED + "|";
            }
            baseUri = Uri.withAppendedPath(baseUri, FILTERS[mFilter] + favoriteString);
        } else if (mFilter > 0 && mFilter < FILTERS.length) {
            baseUri = Uri.withAppendedPath(baseUri, FILTERS[mFilter]);
        }
        return VideoProviderContract.getVideoItemsLoader(getActivity(), baseUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
        if ((data == null || data.getCount() == 0) && mFilter == FILTER_FAVORITES
                && FavoritesHelper.getFavoritePlayers(getActivity()).size() == 0) {
            getEmptyView().setText(R.string.no_favorites_selected);
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoItem item = (VideoItem) mAdapter.getItem(position);
        String[] labels = getResources().getStringArray(R.array.videofilter);
        if (listener != null) {
            listener.onListItemClicked(item, mFilter < labels.length ? labels[mFilter] : null);
        }
    }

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
        listener = null;
    }
}
