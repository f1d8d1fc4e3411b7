package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.ibm.events.android.core.feed.json.UpdatesItem;
import com.ibm.events.android.rg.base.AppListFragment;

/**
 * List fragment that displays a list of updates items.
 */
public class PlayerDetailListFragment extends AppListFragment {
    /**
     * The adapter.
     */
    private CursorAdapter mAdapter;

    /**
     * The listener notified when a list item is clicked.
     */
    private OnItemClickedListener listener;

    /**
     * Inner interface to handle any clicks on any of the list items from the activity hosting the fragment.
     */
    public interface OnItemClickedListener {
        /**
         * Method to be implemented when any of the list items is clicked.
         *
         * @param type item type
         * @param url  url
         */
        void onListItemClicked(String type, String url);
    }

    /**
     * onItemClick<br>
     * {@inheritDoc}
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     *      int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read the cursor row into an UpdatesItem.
        UpdatesItem item = UpdatesItem.fromCursor((Cursor) parent.getItemAtPosition(position));

        // Pass data to the host activity.
        if (listener != null) {
            listener.onListItemClicked(item.type, item.url.get("mobile_android"));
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
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
