package com.ibm.events.android.rg.ui;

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
        // Cast a cursor to UpdatesItem.
        UpdatesItem item = (UpdatesItem) mAdapter.getItem(position);

        // Pass data to the host activity.
        listener.onListItemClicked(item.type, item.url.get("mobile_android"));
    }

}
