/*
 * Lists videos under filter tabs. Selecting a tab stores its index in chosenIndex and passes it to
 * the list fragment, and the index survives recreation through saved instance state. Clicking a
 * video packs its fields into an intent for VideoDetailActivity, which starts only after a network
 * check succeeds. Analytics is sent on each resume and on every tab change after the first, with
 * the userinteraction flag preventing a double hit.
 */
package com.ibm.events.android.rg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ibm.events.android.core.adapter.TabArrayAdapter;
import com.ibm.events.android.core.adapter.TabHelper;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * List of Videos.
 */
public class VideoActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity, VideoListFragment.OnItemClickedListener {

	/**
	 * Index of the selected filter tab; it is restored from "vod_chosenIndex" and starts at 0 on a
	 * fresh launch.
	 */
	private int chosenIndex;
	/**
	 * Stays false until the first tabSelected call, which is the call that skips its analytics
	 * hit.
	 */
	private boolean userinteraction = false;

	private VideoTabHelper mTabs = new VideoTabHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The filter tab labels come from the videofilter string array.
		final String[] typeFilter = getResources().getStringArray(R.array.videofilter);
		if (savedInstanceState != null) {
			chosenIndex = savedInstanceState.getInt("vod_chosenIndex");
		} else {
			chosenIndex = 0;
		}
		// The restored index is given to the helper before it is initialised with the tab labels.
		mTabs.setDefaultValue(chosenIndex);
		mTabs.initTabHelper(this, typeFilter, R.id.tab_grid);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads back.
		outState.putInt("vod_chosenIndex", chosenIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The current tab value is sent along with the screen name.
		AnalyticsWrapper.changeActivityState(getString(R.string.act_video), mTabs.getCurrentValue());
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.video_act;
	}

	/**
	 * Launch the detail activity to show the selected item
	 */
	@Override
	public void onListItemClicked(VideoItem item, String filter) {
		final Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
		intent.putExtra("id", item.id);
		intent.putExtra("title", item.title);
		intent.putExtra("abstract", item.abstractContent);
		intent.putExtra("filter", filter);
		intent.putExtra("preroll", item.preroll);
		if (item.url != null) {
			// Share and mp4 extras are only added when the item has a URL map or media; otherwise
			// the detail screen gets no such extras.
			intent.putExtra("share", item.url.get("share"));
		}
		if (item.media != null) {
			intent.putExtra("mp4", item.media.mp4);
		}

		// Only start the detail activity once a network connection is confirmed
		new CheckNetworkConnection(this) {
			@Override
			public void connectionSuccess() {
				startActivity(intent);
			}
		};

	}

	@Override
	public String getAdIdKey() {
		// Only the phone ad key is overridden here; the tablet key is not.
		return "banner_ad_unit_id_video";
	}

	public class VideoTabHelper extends TabHelper {

		@Override
		public boolean tabSelected(int itemPosition) {
			// The index is stored before anything else, so it is saved even if the fragment lookup
			// below fails.
			chosenIndex = itemPosition;

			/**
			 * Don't trigger an analytics if this is the first time the
			 * user has visited this activity -- because an analytics will
			 * already have been triggered by onResume(); otherwise, there
			 * will be a duplicate hit on the tab.
			 */
			if (userinteraction) {
				AnalyticsWrapper.changeActivityState(getString(R.string.act_video), getCurrentValue());
			}

			userinteraction = true;

			// Pass the chosen filter to the list fragment
			VideoListFragment fragment = (VideoListFragment) getFragmentManager().findFragmentById(R.id.list_frag);
			// Assumes the list fragment is in the layout under R.id.list_frag; it receives the tab
			// index, not the label.
			fragment.setFilter(chosenIndex);
			return true;
		}

		@Override
		public void loadBlankList() {
		}

		@Override
		protected TabArrayAdapter makeTabAdapter(Context context, String[] list) {
			return new TabArrayAdapter(context, R.layout.tab_item, R.layout.tab_item_selected, list, R.drawable.tab_item_background_selected_first, R.drawable.tab_item_background_selected_last, R.drawable.tab_item_background_first, R.drawable.tab_item_background_last);
		}
	}
}
