package com.ibm.events.android.core.scores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.provider.ScoresProviderContract;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.paho.client.mqttv3.MqttException;

public class ScoresHelper extends Observable {
	// ID for the scores loader
	private static final int LOADER_ID = 99;

	private static final String TAG = ScoresHelper.class.getSimpleName();

	public static String FILTER_SHOW_COURT = "filter_show_courts";

	private static ScoresHelper instance;

	private Context mContext;

	private ArrayList<String> mShowCourtList;

	private String matchFilter;
	private String filterType;

	// Handles communication with dynamic scoring client
	private ScoringSubscriberClient mPubsubClient;

	// Indicates whether PubSub is enabled
	private boolean isPubSubEnabled = false;

	private boolean isPubSubAvailable = true;

	// Indicates whether the controller has heard from PubSub server
	private boolean heardFromMessageSight = false;
	
	// The list of match items from which selection occurs
	private ArrayList<MatchItem> mMatches;
	private ArrayList<MatchItem> mPollingResults;

	// Broadcast receiver for FeedDownloadService.FEEDS_UPDATED intent
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utils.log(TAG, "onReceive() fired; intent=" + intent);

			// Poll feed service as often as configured unless the
			// client has connected to PubSub
			// Only poll if pubsub is disabled. Polling only done as backup to pubsub.
			if(!isPubSubEnabled || (isPubSubEnabled && !isPubSubAvailable) || !heardFromMessageSight) {
				loadScores();
			}
		}
	};

	/**
	 * Get the singleton instance.
	 * @param context
	 * @return ScoresHelper instance
	 */
	public static ScoresHelper getInstance(Context context) {
		Utils.log(TAG, "getInstance() fired");
		if(instance == null) {
			Utils.log(TAG, "getInstance() fired; instance=null, firing new one");
			instance = new ScoresHelper();
			instance.setContext(context);
			instance.init();
		}
		Utils.log(TAG, "getInstance() fired; instance != null");

		return instance;
	}

	private ScoresHelper() {
		mMatches = new ArrayList<MatchItem>();
	}

	private void init() {
		if(CoreSettings.getInstance().getSetting("mode_scoring", "pubsub").equals("pubsub")) {
			// pubsub enabled
			isPubSubEnabled = true;
		} else {
			// pubsub disabled
			heardFromMessageSight = true;
		}

		// Register for feed updates from the service
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
		        new IntentFilter("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED"));

		// Kick off the loader
		loadScores();
	}

	private void loadScores() {
		if((isPubSubEnabled && (mPubsubClient == null)) || !heardFromMessageSight) {
			// We only care about the PubSub if polling is disabled or if client has
			// not heard from MessageSight
			if(!heardFromMessageSight) {
				// This is for polling results only
				ArrayList<MatchItem> items = ScoresProviderContract.getScoreItems(mContext);
				updateFeedItems(items);
			}

			// Create and start the client only if not already active
			if(mPubsubClient == null) {
				boolean cleanSession = true; // Non durable subscriptions
				boolean quietMode = true;
				boolean collectStats = true;
				try {
					mPubsubClient = new ScoringSubscriberClient(cleanSession, quietMode, mContext, null, null, collectStats);
					mPubsubClient.execute();
				} catch (MqttException e) {
					// Pubsub won't work
				}
			}

		} else if(!isPubSubEnabled || (isPubSubEnabled && !isPubSubAvailable)) {
			ArrayList<MatchItem> items = ScoresProviderContract.getScoreItems(mContext);
			Utils.log(TAG, "loadScores() fired; items.size()=" + items.size());
			updateFeedItems(items);
		}

		// Notify observers that the adapter has changed
		setChanged();
		notifyObservers();
	}

	/**
	 * Stop the scoring client, drop all observers and release the singleton.
	 */
	public void stopScores() {
		if(isPubSubEnabled && (mPubsubClient != null)) {
			
			mPubsubClient.disconnect();
		}
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
		deleteObservers();
		instance = null;
	}
	/**
	 * Return the list of match items.
	 * @return ArrayList of match items currently used
	 */
	public ArrayList<MatchItem> getValues() {
		// mMatches is cleared and set constantly during the loading phase so we
		// return a copy
		ArrayList<MatchItem> copyMatches = new ArrayList<MatchItem>(mMatches);
		return copyMatches;
	}

	public ArrayList<MatchItem> getFilteredValues() {
		ArrayList<MatchItem> filteredMatches = new ArrayList<MatchItem>();

		// Get the setting for the filter
		if(filterType.equals(FILTER_SHOW_COURT)) {
			mShowCourtList = new ArrayList(
			        Arrays.asList(CoreSettings.getInstance().getSetting("id_showcourts", ",").split(",")));

			for(int i = 0; i < mMatches.size(); i++) {
				String data = mMatches.get(i).courtId;

				if(mShowCourtList.contains(data)) {
					filteredMatches.add(mMatches.get(i));
				}
			}
		}
		return filteredMatches;
	}

	/**
	 * Set the list of match items.
	 * @param matches new values to use
	 */
	public void setValues(ArrayList<MatchItem> matches) {
		updateMessageSightItems(matches);
		setChanged();
		notifyObservers();
	}

	private void updateFeedItems(ArrayList<MatchItem> matches) {
		mMatches = matches;
	}

	private void updateMessageSightItems(ArrayList<MatchItem> matches) {
		if (matches != null) {
			// Since we're being called, consider our MessageSight feature validated
			heardFromMessageSight = true;
			 
			for(MatchItem item : matches) {
				for(MatchItem existingMatchItem : mMatches) {
					if(item.id.equals(existingMatchItem.id)) {
						item.teamOneScore = existingMatchItem.teamOneScore;
						item.teamTwoScore = existingMatchItem.teamTwoScore;
					}
				}
			}
			
			mMatches=matches;
		}
	}

	public void addValue(MatchItem value) {
		if(mMatches == null) {
			mMatches = new ArrayList<MatchItem>();
		}
		mMatches.add(value);

		setChanged();
		notifyObservers();
	}

	public void removeValue(MatchItem value) {
		if(mMatches != null) {
			mMatches.remove(value);
		}
		setChanged();
		notifyObservers();
	}

	/**
	 * Apply a filter to the list of matches.
	 * @param newFilter Filter to use on display
	 */
	public void filterMatches(String newFilter) {
		if(setMatchFilter(newFilter)) {
			applyFilter(newFilter);
		}
	}

	private void applyFilter(String filter) {
		setChanged();
		notifyObservers();
	}

	private boolean setMatchFilter(String filter) {
		boolean hasChanged = true;

		String oldMatchFilter = matchFilter;
		matchFilter = filter;

		if((oldMatchFilter == null && matchFilter == null) || (oldMatchFilter != null && oldMatchFilter.equals(matchFilter))) {
			hasChanged = false;
		}
		return hasChanged;
	}

	public void setFilterType(String filtType) {
		filterType = filtType;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void addObserver(Observer observer) {
		Utils.log(TAG, "adding observer " + observer);
		super.addObserver(observer);
		setChanged();
		notifyObservers();
	}

	@Override
	public void deleteObserver(Observer observer) {
		Utils.log(TAG, "removing observer " + observer);
		super.deleteObserver(observer);
	}

	@Override
	public void notifyObservers() {
		Utils.log(TAG, "notifying " + countObservers() + " observers that the dataset updated");
		super.notifyObservers();
	}

	public void setPubSubAvailable(boolean isPubSubAvailable) {
		this.isPubSubAvailable = isPubSubAvailable;
	}

	private static class SportMode {
		public static final String TENNIS = "tennis";
		public static final String GOLF = "golf";
	}
}
