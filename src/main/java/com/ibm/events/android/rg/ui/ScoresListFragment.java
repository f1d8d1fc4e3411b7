/*
 * Lists completed matches behind two spinners: a day spinner and an event spinner. The loader
 * returns one cursor row per event day, and loadDaySpinnerCursor turns those rows into the day
 * spinner. Choosing a day passes that day's matches to loadList, which rebuilds the event spinner
 * and refills the shared adapter. Choosing an event narrows the adapter with its text filter. The
 * chosen day and event are kept as strings across instance state, and userinteraction1,
 * userinteraction2 and initialExecution keep the automatic passes after loading or resuming out of
 * analytics.
 */
package com.ibm.events.android.rg.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.core.feed.json.EventDayItem;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.provider.CompletedMatchesProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.ScoresListArrayAdapter;
import com.ibm.events.android.rg.base.AppListFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ScoresListFragment extends AppListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = ScoresListFragment.class.getSimpleName();

    /**
     * Text of the first event-spinner entry, which means no event filter; loadList inserts it at
     * position 0 and the event filterList compares the selection against it.
     */
    private String defaultMatchFilter;
    /**
     * Last chosen event and day titles, written by each helper's filterList and saved in
     * onSaveInstanceState; they are matched back by text, not position, so a reordered list still
     * restores the right entry.
     */
    private String mEventFilterSaved;
    private String mDayFilterSaved;

    private ScoresEventFilterHelper mEventFilter = new ScoresEventFilterHelper();
    private ScoresListArrayAdapter mAdapter;
    private ScoresDayFilterHelper mDayFilter = new ScoresDayFilterHelper();
    /**
     * Day titles in cursor row order, so an index in this list is also a cursor row; its size is
     * compared with the cursor count to decide whether the day spinner must be rebuilt.
     */
    private ArrayList<String> dayFilterList;

    /**
     * Stays true until the event filter first runs with an adapter present, so that first pass is
     * never tracked.
     */
    private boolean initialExecution = true;
    /**
     * Both reset to false in onResume and set to true after a filter pass; userinteraction1 gates
     * day analytics and userinteraction2 gates event analytics, so only selections after the first
     * pass since resume are tracked.
     */
    private boolean userinteraction1 = false;
    private boolean userinteraction2 = false;

    public ScoresListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before any loadList call, because both loadList and the event filter rely on
        // it.
        defaultMatchFilter = getString(R.string.filter_default_match_type);

        if (savedInstanceState != null) {
            mEventFilterSaved = savedInstanceState.getString("mEventFilterSaved");
            mDayFilterSaved = savedInstanceState.getString("mDayFilterSaved");
        }

        // Starts the query before the view exists; results arrive later through onLoadFinished,
        // which checks isAdded before touching the UI.
        updateList();

        return inflater.inflate(R.layout.scores_list_frag, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mEventFilterSaved", mEventFilterSaved);
        outState.putString("mDayFilterSaved", mDayFilterSaved);
    }

    /**
     * Loader id 0 is created on first use and restarted on later calls, so each resume queries the
     * table again instead of reusing the previous cursor.
     */
    private void updateList() {
        // Prepare the loader.  Either re-connect with an existing one, or start a new one.
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flags makes the filter passes set off by the reload below count as
        // automatic, not as user choices.
        userinteraction1 = false;
        userinteraction2 = false;
        updateList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = AppContentProvider.getUriForTable("completed_matches");
        return CompletedMatchesProviderContract.getCompletedMatchItemsLoader(getActivity(), baseUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A new cursor either rebuilds the day spinner or re-applies the current day against the
        // new rows.
        loadDaySpinnerCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loadDaySpinnerCursor(null);
    }

    /**
     * Stores the cursor as the day helper's companion and rebuilds the spinner only when there is
     * no list yet or the row count changed. For example, 5 rows against 5 titles only re-filters,
     * while 6 rows against 5 titles rebuilds. A null cursor or a detached fragment does nothing.
     */
    public void loadDaySpinnerCursor(Cursor cursor) {
        if (isAdded() && cursor != null) {
            mDayFilter.setCompanionCursor(cursor);
            if (dayFilterList == null || (dayFilterList != null && cursor.getCount() != dayFilterList.size())) {
                dayFilterList = new ArrayList<String>();
                // Reads every row from the start, taking each day's title in row order.
                cursor.moveToFirst();
                //Find and add items for core spinner
                while (!cursor.isAfterLast()) {
                    EventDayItem item = EventDayItem.fromCursor(cursor);
                    dayFilterList.add(item.title);
                    cursor.moveToNext();
                }

                // See if we know which filter is selected already
                int index = 0;
                if (mDayFilterSaved != null) {
                    // indexOf gives -1 when the saved day no longer exists in the new data.
                    index = dayFilterList.indexOf(mDayFilterSaved);
                }

                // And if not set the default if there is one
                if ((mDayFilterSaved == null || index < 0) && dayFilterList.size() > 0) {
                    index = dayFilterList.indexOf(dayFilterList.get(0));
                }
                if (index >= 0) {
                    mDayFilter.setDefaultValue(index);
                }

                mDayFilter.initFilterHelper(getActivity(), dayFilterList, R.id.filter_spinner);
            } else {
                // Same number of days: the spinner stays as it is, and the current position is
                // filtered again so the list shows that day's matches from the new cursor.
                mDayFilter.filterList(mDayFilter.getCurrentPosition());
            }

        }
    }

    /**
     * Builds the event choices from the given matches and shows the matches. Event names are
     * collected in a TreeSet, which drops duplicates and nulls and sorts them; for example
     * Singles, Doubles, Singles becomes [default, Doubles, Singles]. A null or empty list leaves
     * the event spinner untouched but still reaches the adapter. The adapter is created once and
     * refilled afterwards.
     */
    public void loadList(ArrayList<MatchItem> items) {
        Utils.log(TAG, "loadList: isAdded()?" + isAdded());
        if (isAdded()) {
            if (items != null && items.size() > 0) {
                //Find and add items for spinner
                Set<String> filterMap = new TreeSet<String>();
                for (Iterator<MatchItem> it = items.iterator(); it.hasNext(); ) {
                    MatchItem item = it.next();
                    // Enforce valid event
                    if (item.eventName != null) {
                        filterMap.add(item.eventName);
                    }
                }
                ArrayList<String> filterList = new ArrayList<String>(filterMap);
                filterList.add(0, defaultMatchFilter);
                // Is there a filter already in place
                if (mEventFilterSaved != null) {
                    // Restores the saved event by its new position; if that event is missing for
                    // this day, no default is set.
                    int index = filterList.indexOf(mEventFilterSaved);
                    if (index >= 0) {
                        mEventFilter.setDefaultValue(index);
                    }
                }
                mEventFilter.initFilterHelper(getActivity(), filterList, R.id.filter_spinner_two);
            }

            if (mAdapter == null)
            {
                mAdapter = new ScoresListArrayAdapter(getActivity(), R.layout.scores_list_item_rg, items);
                getListView().setAdapter(mAdapter);
            } else
            {
                mAdapter.refill(items);
            }

            setListFragmentVisibility(items);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is captured as final so the callback can read its id; the tracker opens only
        // from connectionSuccess.
        final MatchItem item = mAdapter.getItem(position);
        new CheckNetworkConnection(getActivity()) {
            @Override
            public void connectionSuccess() {
                AnalyticsWrapper.changeActivityState(getString(R.string.metrics_scores), getString(R.string.metrics_slamtracker));
                Intent intent = new Intent(getActivity(), SlamTrackerActivity.class);
                intent.putExtra("matchId", item.id);
                startActivity(intent);
            }
        };
    }

    /**
     * Drives the event spinner from string lists only; the cursor variant returns null. The closed
     * spinner always shows a fixed label, and the dropdown shows each event name.
     */
    public class ScoresEventFilterHelper extends FilterHelper {
        @Override
        protected FilterAdapter makeSpinAdapter(Context c, Cursor cursor) {
            return null;
        }

        @Override
        protected FilterArrayAdapter makeSpinAdapter(Context c, ArrayList strings) {
            FilterArrayAdapter ret = new FilterArrayAdapter(c, R.layout.filter_selected_item, strings) {
                @Override
                public String getDisplayText(Object item) {
                    return getString(R.string.scores_filter_event_display_text);
                }

                @Override
                public String getDropDownDisplayText(Object item) {
                    return item.toString();
                }
            };
            ret.setDropDownViewResource(R.layout.filter_item);
            return ret;
        }

        @Override
        public boolean filterList(int itemPosition) {
            // Reads the helper's current value rather than itemPosition, and saves it for state
            // restore.
            mEventFilterSaved = mEventFilter.getCurrentValue();

            // Without an adapter nothing is filtered and the flags stay unchanged, so
            // initialExecution stays true until a list exists.
            if (mAdapter != null) {
                if (mEventFilterSaved.equals(defaultMatchFilter)) {
                    // A null constraint clears the event filter, showing all of the day's matches.
                    mAdapter.getFilter().filter(null);
                    if (userinteraction2 && !initialExecution) {
                        AnalyticsWrapper.trackAction(getString(R.string.metrics_scores), getString(R.string.scores_filter_completed), mEventFilterSaved);
                    }
                } else {
                    mAdapter.getFilter().filter(mEventFilterSaved);

                    if (userinteraction2 && !initialExecution) {
                        AnalyticsWrapper.trackAction(getString(R.string.metrics_scores), getString(R.string.scores_filter_completed), mEventFilterSaved);
                    }
                }

                // After the first real pass, later event changes are tracked and the next day
                // change is tracked too.
                initialExecution = false;
                userinteraction1 = true;
                userinteraction2 = true;
            }

            return false;
        }

        @Override
        public void loadBlankList() {
            // An empty list empties the adapter but keeps the event spinner's old entries, because
            // loadList rebuilds them only for non-empty input.
            loadList(new ArrayList<MatchItem>());
        }
    }

    //replacement day names
    public class ScoresDayFilterHelper extends FilterHelper {
        @Override
        protected FilterAdapter makeSpinAdapter(Context c, Cursor cursor) {
            return null;
        }

        @Override
        protected FilterArrayAdapter makeSpinAdapter(Context c, ArrayList strings) {
            FilterArrayAdapter ret = new FilterArrayAdapter(c, R.layout.filter_selected_item, strings) {
                @Override
                public String getDisplayText(Object item) {
                    // Applies eight string replacements in turn, each to every occurrence; the
                    // same chain appears in onItemSelected, and the two must stay in step.
                    String ret = item.toString();
                    ret = ret.replace(getString(R.string.filter_qualifying_text), getString(R.string.filter_qualifying_replacement));
                    ret = ret.replace(getString(R.string.filter_monday_text), getString(R.string.filter_monday_replacement));
                    ret = ret.replace(getString(R.string.filter_tuesday_text), getString(R.string.filter_tuesday_replacement));
                    ret = ret.replace(getString(R.string.filter_wednesday_text), getString(R.string.filter_wednesday_replacement));
                    ret = ret.replace(getString(R.string.filter_thursday_text), getString(R.string.filter_thursday_replacement));
                    ret = ret.replace(getString(R.string.filter_friday_text), getString(R.string.filter_friday_replacement));
                    ret = ret.replace(getString(R.string.filter_saturday_text), getString(R.string.filter_saturday_replacement));
                    ret = ret.replace(getString(R.string.filter_sunday_text), getString(R.string.filter_sunday_replacement));
                    return ret;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    super.getView(position, convertView, parent);
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    // The closed spinner always shows the same label; the chosen day is shown
                    // through filter_selected_text instead.
                    v.setText(R.string.scores_filter_day_display_text);
                    return v;
                }
            };
            ret.setDropDownViewResource(R.layout.filter_item);
            return ret;
        }

        //override this to filter day names as they appear in the spinner
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Base handling runs first, then the chosen title is shortened and shown; this needs
            // the fragment's view to exist.
            super.onItemSelected(parent, view, position, id);
            String ret = parent.getItemAtPosition(position).toString();
            TextView tView = (TextView) ScoresListFragment.this.getView().findViewById(R.id.filter_selected_text);
            ret = ret.replace(getString(R.string.filter_qualifying_text), getString(R.string.filter_qualifying_replacement));
            ret = ret.replace(getString(R.string.filter_monday_text), getString(R.string.filter_monday_replacement));
            ret = ret.replace(getString(R.string.filter_tuesday_text), getString(R.string.filter_tuesday_replacement));
            ret = ret.replace(getString(R.string.filter_wednesday_text), getString(R.string.filter_wednesday_replacement));
            ret = ret.replace(getString(R.string.filter_thursday_text), getString(R.string.filter_thursday_replacement));
            ret = ret.replace(getString(R.string.filter_friday_text), getString(R.string.filter_friday_replacement));
            ret = ret.replace(getString(R.string.filter_saturday_text), getString(R.string.filter_saturday_replacement));
            ret = ret.replace(getString(R.string.filter_sunday_text), getString(R.string.filter_sunday_replacement));
            tView.setText(ret);
        }

        @Override
        public boolean filterList(int itemPosition) {
            if (isAdded()) {
                // The saved title is looked up in dayFilterList, whose order matches the cursor
                // rows.
                mDayFilterSaved = mDayFilter.getCurrentValue();

                // Find the real value we want in the adapter
                int realPosition = dayFilterList.indexOf(mDayFilterSaved);

                // Get the item selected for day data
                Cursor c = getCompanionCursor();
                // Positions 1 up to count-1 move to that row. Otherwise the first row is used:
                // position 0 lands there anyway, and -1 (title gone) or a position at or past the
                // count falls back to it. For example, 3 with 5 rows uses row 3, and -1 uses row
                // 0.
                if (c != null && realPosition < c.getCount() && realPosition > 0) {
                    c.moveToPosition(realPosition);
                } else {
                    c.moveToFirst();
                }
                EventDayItem item = EventDayItem.fromCursor(c);
                // The selected day's matches rebuild the event spinner and refill the list.
                loadList(item.matchItems);

                // Tracked only after a previous filter pass since resume, under the act_scores
                // category rather than the metrics_scores used by the event filter.
                if (userinteraction1) {
                    AnalyticsWrapper.trackAction(getString(R.string.act_scores), getString(R.string.scores_filter_completed), mDayFilterSaved);
                }

                // Marks later event and day changes as user actions.
                userinteraction2 = true;
                userinteraction1 = true;
            }
            return false;
        }

        @Override
        public void loadBlankList() {
            loadList(new ArrayList<MatchItem>());
        }
    }
}
