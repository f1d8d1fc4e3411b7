/*
 * Runs the news screen, with a tab row, a date spinner built from the loaded news rows, and a list
 * fragment that shows the filtered articles, plus a detail web view on layouts that include one.
 * onCreate sets the shared 'all' labels and restores the tab and day indices, then starts loader
 * 0; the first cursor it delivers seeds the spinner's date list. Both helper classes pass the
 * current tab value and chosen date to NewsListFragment.setFilters, which reloads the list. A
 * tapped article either loads in the detail fragment beside the list or opens NewsDetailActivity
 * with url, title and share extras. The chosen tab and day survive recreation through the saved
 * instance state.
 */
package com.ibm.events.android.rg.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.core.adapter.TabArrayAdapter;
import com.ibm.events.android.core.adapter.TabHelper;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.provider.NewsProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsActivity extends AppActivity implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity, NewsListFragment.OnItemClickedListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Localized label for the 'all dates' spinner entry. NewsListFragment reads it statically to
     * decide whether to apply a date filter, so it stays null until an instance has run onCreate.
     */
    public static String FILTER_DATE_ALL;
    /**
     * First label of the newsfilter array. NewsListFragment treats any other type value as a
     * request for the favorites query.
     */
    public static String FILTER_TYPE_ALL;
    private NewsFilterHelper mFilter = new NewsFilterHelper();
    private NewsTabHelper mTabs = new NewsTabHelper();
    /**
     * Spinner entries with the 'all' label first and then the dates; filterList(int) indexes it by
     * spinner position.
     */
    private ArrayList<String> filterList;
    private String mCurFilter;
    private String chosenSpinner;
    private ShareActionProvider mShareActionProvider;
    /**
     * Selected tab position. Tab 1 hides the date filter. It is saved and restored with chosenDay
     * so the screen reopens on the same tab and day.
     */
    private int chosenIndex;
    /**
     * Stays false until the first filterList call, so the first spinner selection is not reported
     * to analytics. Tab changes are also not reported until that call has happened.
     */
    private boolean userinteraction = false;
    private int chosenDay = 0;


    /**
     * Drives the date spinner from filterList and sends each selection to the list fragment
     * together with the current tab value.
     */
    public class NewsFilterHelper extends FilterHelper {

        @Override
        protected FilterAdapter makeSpinAdapter(Context c,
                Cursor cursor) { // not used here, the list-based adapter below is used instead


            return null;
        }

        /**
         * Dropdown rows show each date reformatted by getDateDisplay, while the closed spinner
         * shows the fixed news_filter_display_text label instead of the selection.
         */
        @Override
        protected FilterArrayAdapter makeSpinAdapter(Context c, ArrayList arrayList) {
            FilterArrayAdapter ret = new FilterArrayAdapter(c, R.layout.filter_selected_item,
                    arrayList) {
                @Override
                public String getDisplayText(Object item) {
                    String ret = "";
                    if (getCount() > 0 && item != null) {
                        ret = (String) item;

                        // The 'all' entry is not a date, so it skips reformatting.
                        if (!((String) ret).equalsIgnoreCase(FILTER_DATE_ALL)) {

                            ret = getDateDisplay(ret);

                        }
                    }

                    return ret;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    super.getView(position, convertView, parent);
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    // The collapsed spinner always reads the same label; onItemSelected shows the
                    // chosen date in filter_selected_text instead.
                    v.setText(R.string.news_filter_display_text);
                    return v;
                }
            };
            ret.setDropDownViewResource(R.layout.filter_item);
            return ret;
        }

        /**
         * Stores the chosen date and its position (chosenDay, used for state saving), reloads the
         * fragment with it and the current tab value, and returns false.
         */
        @Override
        public boolean filterList(int itemPosition) {
            NewsListFragment fragment = (NewsListFragment) getFragmentManager()
                    .findFragmentById(R.id.list_frag);
            // Kept so that tabSelected can reapply the same date when the tab changes.
            chosenSpinner = (String) filterList.get(itemPosition);
            fragment.setFilters(mTabs.getCurrentValue(), (String) filterList.get(itemPosition));
            if (userinteraction) {
                AnalyticsWrapper.changeActivityState("News", "View", (String) filterList.get(itemPosition));
            }
            userinteraction = true;
            chosenDay = itemPosition;
            return false;
        }

        @Override
        public void loadBlankList() {

        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            super.onItemSelected(parent, view, position, id);


            // The selected entry is also shown, reformatted, in a separate text view; text that
            // does not parse as a date comes back unchanged.
            mCurFilter = parent.getItemAtPosition(position).toString();

            TextView tView = (TextView) findViewById(R.id.filter_selected_text);
            tView.setText(getDateDisplay(mCurFilter));
        }


    }

    /**
     * Handles the tab row: it stores the position, shows or hides the date filter, and reloads the
     * fragment with the tab value and the last chosen date.
     */
    public class NewsTabHelper extends TabHelper {

        @Override
        public boolean tabSelected(int itemPosition) {
            chosenIndex = itemPosition;
            if (userinteraction) {
                AnalyticsWrapper.changeActivityState(getString(R.string.act_news), getCurrentValue());
            }
            NewsListFragment fragment = (NewsListFragment) getFragmentManager()
                    .findFragmentById(R.id.list_frag);

            // The fragment ignores the date for any tab value other than FILTER_TYPE_ALL, so
            // hiding the filter on tab 1 keeps the controls consistent with the query.
            if (chosenIndex == 1) {
                findViewById(R.id.filter_button_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.filter_button_layout).setVisibility(View.VISIBLE);
            }
            fragment.setFilters(getCurrentValue(), chosenSpinner);
            return true;
        }


        @Override
        public void loadBlankList() {

        }

        @Override
        protected TabArrayAdapter makeTabAdapter(Context c, String[] list) {

            // Passes separate selected and unselected backgrounds for the first and last tab.
            return new TabArrayAdapter(c, R.layout.tab_item, R.layout.tab_item_selected, list, R
                    .drawable.tab_item_background_selected_first, R.drawable
                    .tab_item_background_selected_last, R.drawable.tab_item_background_first, R
                    .drawable.tab_item_background_last);


        }


    }

    /**
     * Loads every news row without filters. This loader only feeds the date spinner; the list
     * fragment runs its own filtered loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri baseUri;

        baseUri = AppContentProvider.getUriForTable("news");

        return NewsProviderContract
                .getNewsItemsLoader(this, baseUri);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Forwards null as the companion cursor. The date list is left as it is, since
        // loadSpinnerCursor builds it only while filterList is null.
        loadSpinnerCursor(null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadSpinnerCursor(cursor);
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.news_act;
    }

    /**
     * Starts loader 0 the first time and restarts it afterwards, so each call from onCreate or
     * onResume delivers a fresh cursor to onLoadFinished.
     */
    private void updateList() {
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The same array supplies the tab labels and, at index 0, the 'all types' value that
        // NewsListFragment compares against.
        String[] typeFilter = getResources().getStringArray(R.array.newsfilter);
        FILTER_DATE_ALL = getString(R.string.news_filter_default);
        FILTER_TYPE_ALL = typeFilter[0];
        if (savedInstanceState != null) {
            chosenIndex = savedInstanceState.getInt("news_chosenIndex");
            chosenDay = savedInstanceState.getInt("news_chosenDay");
        } else {
            chosenIndex = 0;
            chosenDay = 0;
        }
        // The restored tab is set as the default before initTabHelper builds the tab row.
        mTabs.setDefaultValue(chosenIndex);
        mTabs.initTabHelper(this, typeFilter, R.id.tab_grid);
        updateList();
        // A tapped news notification names its article by id (PushNotificationActionHelper).
        NewsItem pushed = savedInstanceState == null && getIntent().hasExtra(NewsDetailActivity.EXTRA_STORY_ID)
                ? NewsProviderContract.getNewsItemFromId(this, getIntent().getStringExtra(NewsDetailActivity.EXTRA_STORY_ID)) : null;
        // Runs only on a fresh start with a story id that resolves to a row. The article then
        // opens through the same path as a list tap.
        if (pushed != null) {
            onListItemClicked(pushed.url.get(NewsItem.URL_ARTICLE), pushed.title, pushed.url.get(NewsItem.URL_SHARE));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate.
        outState.putInt("news_chosenIndex", chosenIndex);
        outState.putInt("news_chosenDay", chosenDay);


    }


    @Override
    protected void onResume() {

        super.onResume();
        // Each resume replaces the spinner's companion cursor; the date list is not rebuilt.
        updateList();

        // The analytics call is skipped while the tab helper has no current value.
        if (mTabs.getCurrentValue() != null) {
            AnalyticsWrapper.changeActivityState(getString(R.string.act_news), mTabs.getCurrentValue());
        }
    }


    /**
     * When the detail fragment is in the layout, the url loads beside the list and the share
     * intent is refreshed. Otherwise NewsDetailActivity starts with url, title and share url as
     * extras.
     */
    @Override
    public void onListItemClicked(String url, String titleString, String shareUrl) {
        WebViewFragment fragment = (WebViewFragment) getFragmentManager()
                .findFragmentById(R.id.detail_frag);
        if (fragment != null && fragment.isInLayout()) {

            fragment.loadWebViewUrl(url);
            if (mShareActionProvider != null) {
                mShareActionProvider.setShareIntent(
                        getShareIntent(titleString, shareUrl));
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.EXTRA_URL, url);
            intent.putExtra(NewsDetailActivity.EXTRA_TITLE, titleString);
            intent.putExtra(NewsDetailActivity.EXTRA_SHARE, shareUrl);
            startActivity(intent);
        }
    }

    /**
     * Collects distinct date strings in cursor order. For example, rows dated A, A, B give [all,
     * A, B]. The spinner then starts at chosenDay.
     */
    public void loadSpinnerCursor(Cursor cursor) {
        // the date list is built only once, from the first cursor delivered
        if (filterList == null) {
            filterList = new ArrayList<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NewsItem item = NewsItem.fromCursor(cursor);
                // The contains check keeps duplicates out, at a linear cost per row.
                if (!filterList.contains(item.date)) {
                    filterList.add(item.date);
                }
                cursor.moveToNext();
            }
            // Inserting at index 0 after the loop puts 'all' at spinner position 0, which matches
            // the default chosenDay of 0.
            filterList.add(0, FILTER_DATE_ALL);

            mFilter.setDefaultValue(chosenDay);
            mFilter.initFilterHelper(this, filterList, R.id.filter_spinner);
        }
        // Replaced on every delivery, unlike the date list.
        mFilter.setCompanionCursor(cursor);
    }


    /**
     * Parses a feed date written as full weekday, two-digit day, full month and year, then
     * rewrites it for display. A leading zero in the day is dropped, and in English a comma
     * follows the weekday and the day number.
     */
    public String getDateDisplay(String ret) {
        DateFormat df = null;
        DateFormat dfDisplay = null;
        // French devices parse with French day and month names, so a date string in another
        // language fails to parse and is shown unchanged.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
            df = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRANCE);
            dfDisplay = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRANCE);
        } else {
            df = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.US);
            dfDisplay = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US);
        }
        try {
            Date date = df.parse(ret);
            ret = dfDisplay.format(date, new StringBuffer(
                    new String()), new FieldPosition(0)).toString();
        } catch (ParseException e) {
            // unparseable dates are shown as they are
        }
        return ret;
    }

    /**
     * Key of the phone banner ad unit; the tablet key follows.
     */
    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_news";
    }

    @Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_news_tablet";
    }

}
