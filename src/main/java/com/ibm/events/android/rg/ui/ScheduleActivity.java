/*
 * Shows the event days in a spinner filled from the schedules content provider, and loads the
 * selected day's URL into the detail web view fragment. A loader on the schedules table hands each
 * cursor to loadSpinnerCursor, which passes it to ScheduleFilterHelper. When a day is picked,
 * filterList reads that cursor row, updates the web view and caption text, and records the
 * position. That position survives recreation through the saved instance state and is reapplied as
 * the spinner default when the next cursor has enough rows.
 */
package com.ibm.events.android.rg.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.core.feed.json.EventDayItem;
import com.ibm.events.android.core.provider.SchedulesProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;

/**
 * Activity for displaying daily schedule links in a web view
 *
 */
public class ScheduleActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, TopLevelActivity, RequiresNetworkConnection, LoaderManager.LoaderCallbacks<Cursor> {

    private ScheduleFilterHelper mFilterHelper = new ScheduleFilterHelper();
    /**
     * Position of the selected day in the spinner cursor; loadSpinnerCursor sets it to -1 when
     * there is no cursor or the position is past its end.
     */
    private int defaultItem = 0;

    /**
     * When this is not empty, it replaces the selected title in the closed spinner view.
     */
    private String filterDisplayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            defaultItem = savedInstanceState.getInt("defaultItem");
        }

        // Loader id 0 is shared with the restartLoader call in onResume, and this activity
        // receives its callbacks.
        getLoaderManager().initLoader(0, null, this);

        filterDisplayText = getString(R.string.schedule_filter_display_text);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("defaultItem", defaultItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the schedules, so loadSpinnerCursor runs again with the saved
        // defaultItem.
        getLoaderManager().restartLoader(0, null, this);
        if (mFilterHelper.getCurrentValue() != null) {
            AnalyticsWrapper.changeActivityState(getString(R.string.act_schedule), mFilterHelper.getCurrentValue());
        }
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.schedule_act;
    }

    public class ScheduleFilterHelper extends FilterHelper {

        /**
         * Needs the spinner adapter to hold a cursor. It moves to the chosen row and builds an
         * EventDayItem from it. The URL is loaded only when the detail fragment exists and is in
         * the layout, while the caption and the stored position are always updated.
         */
        @Override
        public boolean filterList(int itemPosition) {

            Cursor cursor = mSpinCursorAdapter.getCursor();
            cursor.moveToPosition(itemPosition);

            EventDayItem item = EventDayItem.fromCursor(cursor);

            WebViewFragment wvFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);

            if ((wvFragment != null) && wvFragment.isInLayout()) {
                wvFragment.loadWebViewUrl(item.url);
            }

            TextView tView = (TextView) findViewById(R.id.filter_selected_text);
            tView.setText(item.title);

            defaultItem = itemPosition;

            AnalyticsWrapper.changeActivityState(getString(R.string.act_schedule),
                    mFilterHelper.getCurrentValue());
            return false;
        }

        @Override
        protected FilterArrayAdapter makeSpinAdapter(final Context context, final ArrayList list) {
            return null;
        }

        @Override
        protected FilterAdapter makeSpinAdapter(final Context context, final Cursor cursor) {

            final FilterAdapter ret = new FilterAdapter(context, R.layout.filter_selected_item, cursor, 0) {

                @Override
                public Object getItemFromCursor(Cursor cursor) {
                    return EventDayItem.fromCursor(cursor);
                }

                @Override
                public String getDisplayText(Object item) {

                    String ret = "";

                    // A null item or an empty title gives an empty string. Otherwise, the
                    // qualifying label and each weekday label are swapped for their replacement
                    // strings in sequence; String.replace changes every occurrence, and each step
                    // works on the result of the one before.
                    if ((item != null) && (((EventDayItem)item).title != null) && (((EventDayItem)item).title.length() > 0)) {

                        ret = ((EventDayItem)item).title;
                        ret = ret.replace(getString(R.string.filter_qualifying_text), getString(R.string.filter_qualifying_replacement));
                        ret = ret.replace(getString(R.string.filter_monday_text), getString(R.string.filter_monday_replacement));
                        ret = ret.replace(getString(R.string.filter_tuesday_text), getString(R.string.filter_tuesday_replacement));
                        ret = ret.replace(getString(R.string.filter_wednesday_text), getString(R.string.filter_wednesday_replacement));
                        ret = ret.replace(getString(R.string.filter_thursday_text), getString(R.string.filter_thursday_replacement));
                        ret = ret.replace(getString(R.string.filter_friday_text), getString(R.string.filter_friday_replacement));
                        ret = ret.replace(getString(R.string.filter_saturday_text), getString(R.string.filter_saturday_replacement));
                        ret = ret.replace(getString(R.string.filter_sunday_text), getString(R.string.filter_sunday_replacement));

                    }

                    return ret;
                }

                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {

                    super.getView(position, convertView, parent);

                    // The closed spinner shows the fixed filterDisplayText instead of the row's
                    // title, unless that text is empty.
                    final TextView textView = (TextView) super.getView(position, convertView, parent);
                    if (!"".equals(filterDisplayText)) {
                        textView.setText(filterDisplayText);
                    }

                    return textView;
                }
            };
            // The open drop-down list uses a separate row layout from the closed spinner view.
            ret.setDropDownViewResource(R.layout.filter_item);

            return ret;
        }

        @Override
        public void loadBlankList() {

        }

    }

    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_schedule";
    }

    /* loader callbacks, used by the spinner */

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader reads the schedules table through the app's content provider.
        final Uri baseUri = AppContentProvider.getUriForTable("schedules");
        return SchedulesProviderContract
                .getScheduleItemsLoader(ScheduleActivity.this, baseUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadSpinnerCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset, a null cursor sets defaultItem to -1 and gives the helper no cursor.
        loadSpinnerCursor(null);
    }

    /**
     * For example, with defaultItem 3 and 5 rows, row 3 becomes the default; with only 2 rows,
     * defaultItem becomes -1. A later non-null cursor then also passes the check, because -1 is
     * less than any count, so -1 is handed to setDefaultValue.
     */
    public void loadSpinnerCursor(Cursor cursor) {

        if (cursor != null && defaultItem < cursor.getCount()) {
            mFilterHelper.setDefaultValue(defaultItem);
        } else {
            defaultItem = -1;
        }

        mFilterHelper.initFilterHelper(ScheduleActivity.this, cursor, R.id.filter_spinner);

    }
}
