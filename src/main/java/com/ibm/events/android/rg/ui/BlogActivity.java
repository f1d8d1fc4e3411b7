/*
 * Shows the blog. A loader queries the provider's blog table and the rows fill a spinner through
 * BlogFilterHelper. Picking an entry loads its Android URL into the layout's WebViewFragment and
 * updates the header text and analytics. The selected position lives in defaultItem, which is
 * saved with instance state and becomes the spinner default when the next cursor arrives. An
 * intent may supply an id, URL and title; with an unusable id, the first selection shows the
 * intent's URL instead of a row.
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
import com.ibm.events.android.core.feed.json.BlogItem;
import com.ibm.events.android.core.provider.BlogProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.RequiresNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.ShortcutBarActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.providers.AppContentProvider;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;

public class BlogActivity extends AppActivity implements
        NoToolbarIconActivity, IBMSponsorInterface, TopLevelActivity, ShortcutBarActivity, RequiresNetworkConnection, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private BlogFilterHelper mFilter = new BlogFilterHelper();

    private int defaultItem = 0;
    private String url;
    private String title;
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved position is read first, but intent extras, when present, override it.
        if (savedInstanceState != null) {
            defaultItem = savedInstanceState.getInt("defaultItem");
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing or non-numeric id becomes -1, because parseInt throws
            // NumberFormatException for null as well. filterList later reads -1 as "keep the
            // intent's URL on first load".
            try {
                defaultItem = Integer.parseInt(extras.getString(EXTRA_ID));
            } catch (NumberFormatException e) {
                defaultItem = -1;
            }
            url = extras.getString(EXTRA_URL);
            title = extras.getString(EXTRA_TITLE);
        }

        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("defaultItem", defaultItem);
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.blog_act;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarting on every resume re-queries the blog table, so the spinner is rebuilt from
        // fresh rows.
        getLoaderManager().restartLoader(0, null, this);

        // Analytics are sent here only once a title is known; otherwise filterList reports when an
        // entry is picked.
        if (title != null) {
            AnalyticsWrapper.changeActivityState(getString(R.string.act_blog), title);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri baseUri = AppContentProvider.getUriForTable("blog");

        return BlogProviderContract.getBlogItemsLoader(this, baseUri);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        loadSpinnerCursor(data);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    public void loadSpinnerCursor(final Cursor cursor) {

        // Any position below the row count, -1 included, becomes the spinner default. A position
        // at or past the end, e.g. 5 with 3 rows, is reset to -1.
        if (defaultItem < cursor.getCount()) {
            mFilter.setDefaultValue(defaultItem);
        } else {
            defaultItem = -1;
        }

        // The helper is re-initialised with each cursor, so this runs after every load, not just
        // the first one.
        mFilter.initFilterHelper(this, cursor, R.id.filter_spinner);
    }

    public class BlogFilterHelper extends FilterHelper {


        @Override
        public void loadBlankList() {
            return;
        }

        @Override
        protected FilterAdapter makeSpinAdapter(Context c, Cursor cursor) {

            //inline override the adapter to handle displaying the
            //specific fields we need into the list without changing the
            //text that filters
            FilterAdapter adapter = new FilterAdapter(c, R.layout.filter_selected_item, cursor, 0) {
                @Override
                public Object getItemFromCursor(Cursor cursor) {
                    // Each row becomes a BlogItem, whose title is the text the spinner lists and
                    // filters on.
                    return BlogItem.fromCursor(cursor);
                }

                @Override
                public String getDisplayText(Object item) {
                    BlogItem bItem = (BlogItem) item;
                    return bItem.title;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The closed spinner always shows the fixed news filter label; the selected
                    // title goes into filter_selected_text instead.
                    super.getView(position,convertView,parent);
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setText(R.string.news_filter_display_text);
                    return v;
                }
            };
            // Drop-down rows use filter_item and so list each item's title.
            adapter.setDropDownViewResource(R.layout.filter_item);
            return adapter;
        }

        @Override
        public boolean filterList(int itemPosition) {
            WebViewFragment detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.detail_frag);

            // The row at itemPosition supplies the title and URL in all cases but one: the first
            // call, when the intent gave a URL and the id was -1, in which case the intent's URL
            // and title are kept. E.g. launched with url set and id "abc", the first call keeps
            // them and every later pick reads the row.
            if (url == null || defaultItem != -1 || !isFirstLoad) {
                Cursor c = mSpinCursorAdapter.getCursor();
                c.moveToPosition(itemPosition);
                BlogItem item = BlogItem.fromCursor(c);
                title = item.title;
                url = item.url.get("mobile_android");
            }
            isFirstLoad = false;

            // The page is loaded only when the fragment is present and declared in the layout.
            if (detailFragment != null && detailFragment.isInLayout()) {
                detailFragment.loadWebViewUrl(url);
            }

            TextView tView = (TextView) findViewById(R.id.filter_selected_text);
            tView.setText(title);


            // Remembering the position lets onSaveInstanceState and the next load reselect this
            // entry.
            defaultItem = itemPosition;

            AnalyticsWrapper.changeActivityState(getString(R.string.act_blog), title);

            return false;
        }


        @Override
        protected FilterArrayAdapter makeSpinAdapter(Context c, ArrayList spinList) {
            return null;
        }
    }

}
