package com.ibm.events.android.rg.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.core.feed.json.PlayerItem;
import com.ibm.events.android.core.provider.PlayersProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PlayersListCursorAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shows the player list from loader 0, narrowed by the filter spinner and the search box. The
 * provider URI is rebuilt from mCurFilter and mCurSearchTerm each time the loader is created.
 */
public class PlayerListFragment extends AppListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private static final String TAG = PlayerListFragment.class.getSimpleName();
    /**
     * The first entry of this array is the "no filter" choice. Picking it sets mCurFilter back to
     * null.
     */
    private int filterArray = R.array.filter_players;
    // This is the Adapter being used to display the list's data.
    private CursorAdapter mAdapter;
    // The SearchView for doing filtering.
    private SearchView mSearchView;
    // If non-null, this is the current search term the user has provided.
    private String mCurSearchTerm;
    // If non-null, this is the currently selected player filter.
    private String mCurFilter;
    private ArrayList<String> filterList = new ArrayList<String>();
    private OnItemClickedListener listener;
    // this flag is for analytics
    private boolean userinteraction = false;
    private String filterDisplayText;
    private PlayerFilterHelper mFilter = new PlayerFilterHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_list_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        filterDisplayText = getString(R.string.players_filter_display_text);
        // These keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // Restore last state for search term and filter.
            mCurSearchTerm = savedInstanceState.getString("mCurSearchTerm");
            mCurFilter = savedInstanceState.getString("mCurFilter");
        }

        // Create an empty adapter we will use to display the loaded data.
        setListAdapter(new PlayersListCursorAdapter(getActivity(),
                R.layout.player_list_item, null, 0));

        // The search box is looked up in the activity's layout, not this fragment's view, so it is
        // only touched while attached.
        if (isAdded()) {
            mSearchView = (SearchView) getActivity().findViewById(R.id.searchbox);
            mSearchView.setOnQueryTextListener(PlayerListFragment.this);
            mSearchView.setOnCloseListener(PlayerListFragment.this);
            mSearchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsWrapper.trackAction(getString(R.string.act_players), getString(R.string.metrics_search));
                }
            });
            // Restoring the query fires onQueryTextChange with the same term, which the equality
            // check there ignores.
            if (mCurSearchTerm != null) {
                mSearchView.setQuery(mCurSearchTerm, false);
            }
            // Spinner positions index into filterList, so its order must match the filter_players
            // array.
            filterList.clear();
            filterList
                    .addAll(Arrays.asList(getResources().getStringArray(filterArray)));
            mFilter.initFilterHelper(getActivity(), filterList,
                    R.id.filter_spinner);
        }
    }

    /**
     * Uses a single loader, id 0. The first call creates it. Later calls restart it so
     * onCreateLoader rebuilds the URI from the current filter and search term.
     */
    private void updateList() {
        if ((Loader<?>) getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }


    public static class PlayerSearchView extends SearchView {
        public PlayerSearchView(Context context) {
            super(context);

        }

        // The normal SearchView doesn't clear its search text when
        // collapsed, so we will do this for it.
        @Override
        public void onActionViewCollapsed() {
            // Clearing first sends an empty string to onQueryTextChange, which resets the search
            // term to null before the view collapses.
            setQuery("", false);
            super.onActionViewCollapsed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a filter active, the filter name is also reported as part of the analytics state.
        if (mCurFilter == null) {
            AnalyticsWrapper.changeActivityState(getResources().getString(
                    R.string.act_players));
        } else {
            AnalyticsWrapper.changeActivityState(getResources().getString(
                    R.string.act_players), (String) mCurFilter);
        }
        updateList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurSearchTerm", mCurSearchTerm);
        outState.putString("mCurFilter", mCurFilter);

    }

    /**
     * The spinner is fed from a string array, so the cursor-based adapter variant is never built
     * and returns null.
     */
    public class PlayerFilterHelper extends FilterHelper {

        @Override
        public void loadBlankList() {
            //nothing to do so do nothing
        }

        @Override
        protected FilterAdapter makeSpinAdapter(Context c, Cursor cursor) {
            return null;
        }

        @Override
        protected FilterArrayAdapter makeSpinAdapter(Context c,
                                                     ArrayList arrayList) {
            FilterArrayAdapter ret = new FilterArrayAdapter(c,
                    R.layout.filter_selected_item, arrayList) {

                @Override
                public String getDisplayText(Object item) {
                    return (String) item;
                }

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    super.getView(position, convertView, parent);
                    TextView v = (TextView) super.getView(position, convertView,
                            parent);
                    return v;
                }

            };
            ret.setDropDownViewResource(R.layout.filter_item);
            return ret;
        }

        /**
         * itemPosition indexes filterList. The selected label is shown in filter_selected_text,
         * then mapped to a filter, or to null for the default first entry.
         */
        @Override
        public boolean filterList(int itemPosition) {
            mCurFilter = filterList.get(itemPosition);
            TextView tView = (TextView) getActivity().findViewById(
                    R.id.filter_selected_text);
            tView.setText((String) mCurFilter);
            // Compared case-insensitively against the localized default label, so the default is
            // recognized in any locale.
            if (getResources().getStringArray(filterArray)[0].equalsIgnoreCase((String) mCurFilter)) {
                mCurFilter = null;
                // the user selected the default so send the older
                // metric
                if (userinteraction) {
                    AnalyticsWrapper.changeActivityState(getResources()
                            .getString(R.string.act_players));
                }
            } else {
                if (userinteraction) {
                    AnalyticsWrapper.changeActivityState(getResources()
                            .getString(R.string.act_players), (String) mCurFilter);
                }
            }
            // The first selection, made when the spinner is set up, sends no metric because
            // onResume already reported the state. Only later selections are tracked.
            userinteraction = true;
            updateList();
            return false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This is called when a new Loader needs to be created.  There
        // is only one Loader, so we don't care about the ID.
        Uri baseUri;

        // Provider filter paths use the English names. In a French locale the label is mapped by
        // its index to the English array below.
        String curFilterTableName = mCurFilter;
        // Localization specific code
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // This relies on the French and English filter_players arrays having the same length and
        // order.
        if (locale.equals(Locale.FRANCE)&&mCurFilter!=null)
        {
            String[] filterPlayersArray = getResources().getStringArray(R.array.filter_players);
            int index = Arrays.asList(filterPlayersArray).indexOf(mCurFilter);

            // get english version of filter table name
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            Locale savedLocale = conf.locale;
            // Resources are switched to English just long enough to read the array, then the saved
            // locale is restored.
            conf.locale = Locale.ENGLISH;
            res.updateConfiguration( conf, null );
            String[] englishFilterPlayersArray = getResources().getStringArray(R.array.filter_players);
            curFilterTableName = englishFilterPlayersArray[index];
            conf.locale = savedLocale;
            res.updateConfiguration(conf, null);
        }

        // Example: filter "A B" with search "nad" gives players/filter/a%20b/search/nad. The
        // filter is lowercased and both parts are URI-encoded.
        if (mCurFilter != null && mCurSearchTerm != null) {
            // there is both a filter and a search being carried out
            baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("players"), "filter/"
                    + Uri.encode(curFilterTableName.toLowerCase()) + "/search/" + Uri.encode(mCurSearchTerm));
        } else if (mCurFilter != null) {
            // there is a filter but no search
            baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("players"), "filter/"
                    + Uri.encode(curFilterTableName.toLowerCase()));
        } else if (mCurSearchTerm != null) {
            // there is a search but no filter
            baseUri = Uri.withAppendedPath(AppContentProvider.getUriForTable("players"), "search/"
                    + Uri.encode(mCurSearchTerm));
        } else {
            // there is neither a search nor a filter so return all players
            baseUri = AppContentProvider.getUriForTable("players");
        }

        return PlayersProviderContract.getPlayersLoader(getActivity(), baseUri);
    }

    public interface OnItemClickedListener {
        void onListItemClicked(String uri, String id, String body);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayerItem item = (PlayerItem) mAdapter.getItem(position);
        String bioUrl = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting("url_player_bio"));
        // "%s" in the bio URL template is replaced by the player id. The body reads "Last, First".
        listener.onListItemClicked(bioUrl.replace("%s", item.id), item.id, item.lastName + ", " + item.firstName);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
        String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Don't do anything if the filter hasn't actually changed.
        // Prevents restarting the loader when restoring state.
        if ((mCurSearchTerm == null && newFilter != null)
                || (mCurSearchTerm != null && !mCurSearchTerm.equals(newFilter))) {
            mCurSearchTerm = newFilter;

            updateList();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Don't care about this.
        return true;
    }

    @Override
    public boolean onClose() {
        // Passing null with submit=true routes through onQueryTextChange, clearing the search term
        // and reloading. Returning true keeps SearchView's default close behaviour from running.
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            mSearchView.setQuery(null, true);
        }
        return true;
    }

    /**
     * Both onAttach overloads set the listener because older platforms call only the Activity
     * version. The listener stays null if the host does not implement OnItemClickedListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemClickedListener) {
            listener = (OnItemClickedListener) context;
        }
    }

    @SuppressWarnings("deprecation")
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
        // Drops the reference so the detached activity is not kept.
        listener = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
        mAdapter.swapCursor(data);
        setListFragmentVisibility(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        mAdapter.swapCursor(null);
    }

    /**
     * mAdapter is what the loader callbacks and onItemClick use. It is set in onActivityCreated,
     * before onResume starts the loader.
     */
    public void setListAdapter(CursorAdapter adapter) {
        ListView list = (ListView) getListView();
        list.setFastScrollEnabled(true);

        mAdapter = adapter;
        getListView().setAdapter(mAdapter);
    }
}
