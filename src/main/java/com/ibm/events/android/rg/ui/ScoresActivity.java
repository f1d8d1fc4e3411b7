/*
 * Runs the scores screen, where a one-row grid of tabs built from the scoresfilter string array
 * switches the fragment container between a live-scores list and a regular scores list. The
 * selected tab is kept in chosenIndex, which survives rotation through saved instance state and is
 * mirrored into GridAdapter so rebound cells keep their highlight. Clicking a tab goes through
 * updateGrid, which restyles the old and new cells, records the change with analytics and swaps
 * the fragment through updateFragment. While the activity is resumed, a local broadcast receiver
 * watches for stubs feed updates and opens the stub activity when scores are stubbed.
 */
package com.ibm.events.android.rg.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

public class ScoresActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, TopLevelActivity {

    private static final String TAG = ScoresActivity.class.getSimpleName();
    private GridAdapter adapter;
    private String[] gridText;
    private GridView gridView;
    /**
     * Index into gridText of the selected tab; 0 on a fresh start, so the first tab is selected by
     * default.
     */
    private int chosenIndex = 0;
    private boolean userinteraction = false;
    /**
     * Read once in onCreate; only the exact string "true" (also the default when the setting is
     * absent) turns on the live list for tab 0.
     */
    private boolean showLive;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while this activity is
     * in the foreground.
     */
    private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Check whether the stub class needs to be shown
            StubItem stub = StubsProviderContract.getStubForId(context, "scores");
            if (stub != null) {
                Utils.logContentValues(TAG, stub.getContentValues());
                if (stub.stubbed) {
                    Utils.log(TAG, "[onReceive] scores need to be unstubbed.");
                    // Opens the activity returned by getStubActivity, passing this activity's
                    // canonical class name and the stub item as extras; a null stub or one with
                    // stubbed false does nothing.
                    Intent stubActivityIntent = new Intent(getApplicationContext(), getStubActivity());
                    stubActivityIntent.putExtra("stub_class_name", ScoresActivity.class.getCanonicalName());
                    stubActivityIntent.putExtra("stub_item", stub);
                    startActivity(stubActivityIntent);
                }
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One tab per label; the array's length drives the tab count, the column count and the
        // adapter's item count.
        gridText = getResources().getStringArray(R.array.scoresfilter);

        adapter = new GridAdapter(this, gridText);

        gridView = (GridView) findViewById(R.id.news_grid_view);
        gridView.setAdapter(adapter);
        // Column count equals the label count, so every tab sits in a single row and grid child i
        // is tab i.
        gridView.setNumColumns(gridText.length);

        showLive = CoreSettings.getInstance().getSetting("scores_show_live", "true").equals("true");

        if (savedInstanceState != null) {
            // Restores the tab picked before a configuration change; getInt yields 0 if the key is
            // missing.
            chosenIndex = savedInstanceState.getInt("scores_chosenIndex");
        }

        // Set before the grid draws its cells so getView highlights the right tab on first layout.
        adapter.setSelectedPosition(chosenIndex);

        // Only do this work if the fragment manager hasn't already instantiated the fragment.
        Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);

        // After a rotation the fragment manager re-creates the previous fragment itself, so f is
        // non-null and no second fragment is added on top of it.
        if (f == null) {
            // If screen orientation was changed we would already have a chosenIndex
            // so that the selection is sustaining a screen flip
            if (chosenIndex == 0 && showLive) {
                ScoresLiveListFragment liveScoresListFragment = new ScoresLiveListFragment();
                Bundle fragArgs = new Bundle();
                liveScoresListFragment.setArguments(fragArgs);
                updateFragment(liveScoresListFragment);
            } else {
                ScoresListFragment scoresListFragment = new ScoresListFragment();
                Bundle fragArgs = new Bundle();
                scoresListFragment.setArguments(fragArgs);
                updateFragment(scoresListFragment);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads back.
        outState.putInt("scores_chosenIndex", chosenIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilterUpdated = new IntentFilter();
        intentFilterUpdated.addAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED.feed_stubs");
        LocalBroadcastManager.getInstance(this).registerReceiver(feedsUpdatedReceiver, intentFilterUpdated);


        userinteraction = false;
        // Passing the current index makes updateGrid skip restyling and fragment swapping, but it
        // still reports the current tab to analytics on every resume.
        updateGrid(chosenIndex);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Unregister local broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsUpdatedReceiver);
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.scores_act;
    }


    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_scores";
    }

    @Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_scores_tablet";
    }

    /**
     * Supplies one label cell per entry in labels; getItem and getItemId return placeholders, so
     * callers must work by position.
     */
    public class GridAdapter extends BaseAdapter {

        private Context context;
        private final String[] labels;

        // Selected position
        private int selected_position;

        public GridAdapter(Context context, String[] labels) {
            this.context = context;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cells are styled on each call from selected_position, so changing the selection and
         * rebinding updates the highlight without any other state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridEntryView;
            if (convertView == null) {
                // A new cell gets its upper-cased label and its click listener only here; a
                // recycled convertView keeps the ones it was given.
                gridEntryView = inflater.inflate(R.layout.video_filter_item, null);
                TextView textView = (TextView) gridEntryView.findViewById(R.id.video_grid_label);
                textView.setText(labels[position].toUpperCase());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The clicked cell's index is found by comparing its text with each
                        // upper-cased label; for example, a click on the second label's cell
                        // matches at i = 1 and calls updateGrid(1). With duplicate labels,
                        // updateGrid runs once per match in order, so the last match ends up
                        // selected.
                        TextView t = (TextView) v;
                        for (int i = 0; i < labels.length; i++) {
                            if (t.getText().equals(labels[i].toUpperCase())) {
                                updateGrid(i);
                            }
                        }



                    }
                });
            } else {
                gridEntryView = convertView;
            }

            // The cast requires the root of video_filter_item to be the TextView itself.
            TextView v = (TextView) gridEntryView;

            // Change bg color if selected
            if (selected_position == position) {
                // The last position is tested before position 0, so with a single tab that cell
                // gets the "last" drawable.
                if (getCount() - 1 == position) {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background_selected_last));
                } else if (position == 0) {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background_selected_first));
                } else {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background_selected));
                }
                // Selected cells use white text in the bold font; unselected ones use rg_blue_mid
                // in the regular font.
                v.setTextColor(v.getResources().getColor(R.color.white));
                v.setTypeface(Typeface.createFromAsset(v.getResources().getAssets(), "fonts/rg_title_bold.otf"));

            } else {

                if (getCount() - 1 == position) {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background_last));
                } else if (position == 0) {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background_first));
                } else {
                    v.setBackgroundDrawable(v.getResources().getDrawable(
                            R.drawable.tab_item_background));
                }
                v.setTextColor(v.getResources().getColor(R.color.rg_blue_mid));
                v.setTypeface(Typeface.createFromAsset(v.getResources().getAssets(), "fonts/rg_title_reg.otf"));
            }

            return v;
        }

        // Sets the selected position (used for highlighting the selected label)
        public void setSelectedPosition(int selected_position) {
            this.selected_position = selected_position;
        }
    }

    /**
     * The analytics state change runs before the equality check, so it fires even when the tab
     * does not change.
     */
    private void updateGrid(int chosenIndex) {
        AnalyticsWrapper.changeActivityState(getString(R.string.act_scores),
                gridText[chosenIndex]);

        Log.d(TAG, "[updateGrid] chosenIndex = " + chosenIndex);
        if (this.chosenIndex == chosenIndex) {
            Log.d(TAG, "[updateGrid] index matches prev, skipping update");
        } else {

            // Update the style of the previous choice
            TextView prev = (TextView) gridView.getChildAt(this.chosenIndex);

            // The switch sets new backgrounds only for indices 0 and 1, matching the first and
            // last drawables of a two-tab row.
            switch (this.chosenIndex) {
                case 0: prev.setBackgroundDrawable(prev.getResources().getDrawable(R.drawable.tab_item_background_first));
                    break;
                case 1: prev.setBackgroundDrawable(prev.getResources().getDrawable(R.drawable.tab_item_background_last));
                    break;
                default:
                    break;
            }

            prev.setTextColor(getResources().getColor(R.color.rg_blue_mid));
            prev.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/rg_title_reg.otf"));

            // Update style of the current choice
            TextView cur = (TextView) gridView.getChildAt(chosenIndex);

            switch (chosenIndex) {
                case 0: cur.setBackgroundDrawable(cur.getResources().getDrawable(R.drawable.tab_item_background_selected_first));
                    break;
                case 1: cur.setBackgroundDrawable(cur.getResources().getDrawable(R.drawable.tab_item_background_selected_last));
                    break;
                default:
                    break;
            }

            cur.setTextColor(getResources().getColor(R.color.white));
            cur.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/rg_title_bold.otf"));

            // The field is updated only after both cells are restyled, since the previous cell was
            // found through its old value.
            this.chosenIndex = chosenIndex;
            // Keeps the adapter in step so later getView calls draw the same highlight the direct
            // restyling just applied.
            adapter.setSelectedPosition(chosenIndex);

            // Same rule as in onCreate: tab 0 with showLive gives the live list, and every other
            // case gives the regular list.
            if (this.chosenIndex == 0 && showLive)
            {
                ScoresLiveListFragment liveScoresListFragment = new ScoresLiveListFragment();
                Bundle fragArgs = new Bundle();
                liveScoresListFragment.setArguments(fragArgs);
                updateFragment(liveScoresListFragment);
            }
            else
            {
                ScoresListFragment scoresListFragment = new ScoresListFragment();
                Bundle fragArgs = new Bundle();
                scoresListFragment.setArguments(fragArgs);
                updateFragment(scoresListFragment);
            }

        }

    }

    /**
     * Adds the fragment when the container is empty and replaces the current one otherwise;
     * commitAllowingStateLoss lets the commit go ahead even after the activity's state has been
     * saved, at the risk of that change being lost if the activity is later restored.
     */
    private void updateFragment(Fragment fragment) {
        Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (f == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

}
