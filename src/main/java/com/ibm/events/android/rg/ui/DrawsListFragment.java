/*
 * Lists the draws feed from a content provider cursor and, when a row is tapped, fetches that
 * event's detail feed over HTTP. A loader with id 0 queries the draws_feed table, and its cursor
 * is swapped into a DrawsListCursorAdapter. The loader is restarted on every resume. A tap takes
 * the row's feedUrl, shows a tinted spinning progress image, checks connectivity and sends the
 * request. The response callback hides the spinner and passes the event name and matches to the
 * listener. The listener is the host activity when it implements OnItemClickedListener; it is set
 * on attach and cleared on detach.
 */
package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ibm.events.android.core.feed.json.DrawsFeedItem;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.request.HttpRequest;
import com.ibm.events.android.core.http.response.DrawsDetailResponse;
import com.ibm.events.android.core.http.response.IHttpResponseCallback;
import com.ibm.events.android.core.provider.DrawsProviderContract;
import com.ibm.events.android.core.ui.GenericActivity;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.DrawsListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

import java.util.ArrayList;

public class DrawsListFragment extends AppListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = DrawsListFragment.class.getSimpleName();


    /**
     * The host activity implements this to receive a loaded detail feed. It is called only while
     * the fragment still has both a view and a listener.
     */
    public interface OnItemClickedListener{
        /***
        * Called when the detail feed of a draws list item has been loaded.
        * @param description Event title
        * @param items Matches of the event
         */
    void onListItemClicked( String description, ArrayList<MatchItem> items );
    }

    private CursorAdapter mAdapter;

    /**
     * Stays null when the host does not implement the interface; loaded detail feeds are then
     * dropped in onResponse.
     */
    private OnItemClickedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draws_list_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize loader for draws feed
        getLoaderManager().initLoader(0, null, this);

        // Create an empty adapter we will use to display the loaded draws content
        setListAdapter(new DrawsListCursorAdapter(getActivity(), R.layout.draws_list_item, null, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader throws away the previous loader's data and runs a fresh query through
        // onCreateLoader each time the fragment comes back to the foreground.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Cursor loader callbacks
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = AppContentProvider.getUriForTable("draws_feed");
        return DrawsProviderContract.getDrawsLoader(getActivity(), baseUri);
    }

    /**
     * On item click load the detail for this item;
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the cursor adapter returning a DrawsFeedItem for each row.
        DrawsFeedItem item = (DrawsFeedItem) mAdapter.getItem(position);
        loadSecondaryFeed(item.feedUrl);
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // Keep the host activity as listener if it implements the interface.
        if (context instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) context;
        }
    }

    /**
     * Assigning in both onAttach overloads covers platform levels that call only one of them;
     * where both run, they store the same host.
     */
    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);

        // Keep the host activity as listener if it implements the interface.
        if (activity instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener lets a response that arrives after detach be ignored instead of
        // reaching an activity that is gone.
        listener = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor returns the old cursor without closing it; the loader owns the cursors it
        // delivers and closes them itself.
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }


    /**
     * Set cursor adapter
     */
    public void setListAdapter(CursorAdapter mAdapter) {
        this.mAdapter = mAdapter;
        getListView().setAdapter(this.mAdapter);
    }

    /**
     * Load the secondary feed of match data -- on success, hand the matches to the listener.
     */
    public void loadSecondaryFeed(final String url) {

        Log.d(TAG, "loading secondary feed url= " + url);

        ImageView image = (ImageView) getView().findViewById(R.id.progressBar);
        Animation loadingrotator = AnimationUtils.loadAnimation(getActivity(),  R.anim.rotator);

        image.startAnimation(loadingrotator);
        image.setVisibility(View.VISIBLE);

        // Color filter matrix
        int iColor = getActivity().getResources().getColor(R.color.draws_detail_loading);
        // Pulls the RGB components out of the resource colour. For example, a red byte of 0x80
        // gives 0x800000 / 0xFFFF = 128.
        int red = (iColor & 0xFF0000) / 0xFFFF;
        int green = (iColor & 0xFF00) / 0xFF;
        int blue = iColor & 0xFF;
        // Zeroes every RGB input and adds each colour component as a constant offset, while alpha
        // passes through. The image therefore becomes a flat silhouette in that colour.
        float[] matrix = {
                0, 0, 0, 0, red
                , 0, 0, 0, 0, green
                , 0, 0, 0, 0, blue
                , 0, 0, 0, 1, 0};

        ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        image.setColorFilter(colorFilter);

        // On success the request is sent with mHttpResponseCallback; on failure the base handling
        // runs and the spinner is hidden.
        new CheckNetworkConnection((GenericActivity) getActivity()) {

            @Override
            public void connectionSuccess() {
                HttpRequest.doRequest(DrawsListFragment.this.getActivity(), url, DrawsDetailResponse.class,
                        DrawsListFragment.this.mHttpResponseCallback);
            }

            @Override
            public void connectionFailure(Activity activity) {
                super.connectionFailure(activity);
                DrawsListFragment.this.clearLoading();
            }
        };

    }

    /**
     * The http listener for the async feed, populates the detail list
     */
    private IHttpResponseCallback<DrawsDetailResponse> mHttpResponseCallback = new IHttpResponseCallback<DrawsDetailResponse>() {

        @Override
        public void onResponse(DrawsDetailResponse result, String rawResponse) {
            // The response can arrive after the view is destroyed or the fragment is detached; in
            // that case it is ignored.
            if (getView() == null || listener == null) {
                return;
            }
            ArrayList<MatchItem> matches = result.matchItems;
            clearLoading();
            listener.onListItemClicked( result.eventName, matches );
        }

        @Override
        public void onError(VolleyError error) {
            Log.e(TAG, "volley error");
            error.printStackTrace();
            // Errors are still logged, but the UI is touched only while a view exists.
            if (getView() == null) {
                return;
            }
            clearLoading();
            Toast.makeText(getActivity(), R.string.draws_detail_feed_error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onExceptionCaught(Exception e) {
            Log.e(TAG, "exception caught in handler: e="+e.getMessage() );
            if (getView() == null) {
                return;
            }
            clearLoading();
            Toast.makeText(getActivity(), R.string.draws_detail_feed_error, Toast.LENGTH_LONG).show();
        }

    };

    /**
     * Needs a live view; the response callbacks check getView() before calling it.
     */
    private void clearLoading() {
        ImageView image = (ImageView) getView().findViewById(R.id.progressBar);
        image.clearAnimation();
        image.setVisibility(View.GONE);
    }


}
