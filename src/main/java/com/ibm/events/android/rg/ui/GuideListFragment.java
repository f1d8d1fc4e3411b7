/*
 * The list is filled from a cursor loader over the "event_guide" table. onViewCreated sets an
 * empty EventListCursorAdapter, each onResume restarts loader 0, and onLoadFinished swaps the new
 * cursor in. A tap reads the row's EventGuideItem and either passes its url to the host through
 * OnItemClickedListener or has a GenericActivity host open it outside the app. The listener is set
 * on attach only when the host implements the interface, and is cleared on detach.
 */
package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.ibm.events.android.core.feed.json.EventGuideItem;
import com.ibm.events.android.core.provider.EventGuideProviderContract;
import com.ibm.events.android.core.ui.GenericActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.EventListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

/**
 * List of the event guide's entries ("event_guide" table). An entry marked to open in the app goes
 * to the host activity; the others open outside the app.
 */
public class GuideListFragment extends AppListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private CursorAdapter mAdapter;
    private OnItemClickedListener listener;

    /**
     * Implemented by the host activity to show an entry.
     */
    public interface OnItemClickedListener {
        /**
         * An entry that opens in the app was tapped.
         * @param url address of its page
         */
        void onListItemClicked(String url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built with a null cursor; rows appear only after the loader delivers one.
        mAdapter = new EventListCursorAdapter(getActivity(), R.layout.content_list_item, null, 0);
        getListView().setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader rather than initLoader, so each return to the screen queries the table
        // again instead of reusing the last cursor.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return EventGuideProviderContract.getEventGuideItemsLoader(getActivity(),
                AppContentProvider.getUriForTable("event_guide"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, leaves the old cursor open for the loader that owns it
        // to close.
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventGuideItem item = (EventGuideItem) mAdapter.getItem(position);
        // An in-app entry does nothing while no listener is attached; any other entry opens only
        // when the host is a GenericActivity.
        if (item.openInApp == EventGuideItem.OPEN_IN_APP) {
            if (listener != null) {
                listener.onListItemClicked(item.url);
            }
        } else if (getActivity() instanceof GenericActivity) {
            ((GenericActivity) getActivity()).startExternalWebpage(getActivity(), item.url);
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
     * Older platforms call only this overload, so both are kept to get the listener on every
     * version; setting it twice on newer ones does no harm.
     */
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
