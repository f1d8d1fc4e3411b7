/*
 * The home screen opens news, video or gallery detail screens from list clicks and rebuilds itself
 * when the feed stubs are updated. Its first resume after arriving from the loading screen sends a
 * launch marker to analytics and suppresses the application-resume call; later resumes send a
 * plain activity state. The feed-update receiver is registered in onResume and removed in onPause,
 * so updates are handled only while the screen is in the foreground.
 */
package com.ibm.events.android.rg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.provider.VideoProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.HomeItem;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The home activity class inflates and interacts with the Home Activity's elements.
**/
public class HomeActivity 
        extends AppActivity 
        implements IBMSponsorInterface, NoToolbarIconActivity, TopLevelActivity,
        HomeListFragment.OnItemClickedListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Boolean intent extra that tells this screen it was started by the loading screen.
     */
    public static String EXTRA_FROM_LOADING = "from_loading";

    private boolean isScoreboardVisible; 

    /**
     * Set from the intent in onCreate, and cleared after the first resume has sent the launch
     * analytics.
     */
    private boolean fromLoadingActivity = false;
	
	private BroadcastReceiver feedsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Recreates the activity only when a stub with id "scores" exists. The stub's values
            // are logged first, and recreate then runs onCreate and onResume again.
            final StubItem stub =
                    StubsProviderContract.getStubForId(context, "scores");
            if (stub != null) {
                Utils.logContentValues(TAG, stub.getContentValues());
                HomeActivity.this.recreate();
            }
        };
	};

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.home_act;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
		if(extras != null) {
			fromLoadingActivity = extras.getBoolean(EXTRA_FROM_LOADING, false);
			// Writes false back into the activity's intent, so a recreation that reuses the same
			// intent does not report a launch a second time.
			getIntent().putExtra(EXTRA_FROM_LOADING, false);
		}
    }

    @Override
    protected void onResume() {
        super.onResume();

		if(fromLoadingActivity) {
			// Works on a copy of the shared context variables, so CV_LAUNCH is sent with this one
			// state change only.
			final Map<String, Object> contextVariables =
			        new HashMap<String, Object>(AnalyticsWrapper.getContextVariables());
            AnalyticsWrapper.preventApplicationResumeCall();
            contextVariables.put(AnalyticsWrapper.CV_LAUNCH, AnalyticsWrapper.CV_LAUNCH_VALUE);
            AnalyticsWrapper.changeActivityState(contextVariables, getString(R.string.act_rgtoday));
			fromLoadingActivity = false;
		}
		else {
            AnalyticsWrapper.changeActivityState(getString(R.string.act_rgtoday));
		}
        final IntentFilter intentFilterUpdated = new IntentFilter();
        // Listens only for the broadcast that follows a download of the feed stubs.
        intentFilterUpdated.addAction(
                "com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED.feed_stubs");
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(feedsUpdatedReceiver, intentFilterUpdated);
    }
	
    @Override
	public void onPause() {
        super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(feedsUpdatedReceiver);
	}
	
  
	@Override
	public void onListItemClicked(final HomeItem item) {
		// Interview, article and news items all open the news detail screen, and a type that no
		// case matches is ignored.
		switch(item.type) {
		     case "interview":
			 case "article": 
		     case "news":
		    	 startNews(item.url, item.headline, item.share);
		    	 break;
		         
	         case "video":
                 startVideo(item.contentId);
	             break;
	         case "gallery":
	        	 startGallery(item.contentId);
	        	break;
		}
	}

	
	private void startNews(final String url, final String title, final String share) {
        final Intent intent = 
                new Intent(getApplicationContext(), NewsDetailActivity.class);
        intent.putExtra("url", url);
    	intent.putExtra("title", title);
		// The detail screen receives the URL, the headline as "title" and the share value.
		intent.putExtra("share", share);
    	startActivity(intent);
    }
    
    /**
     * Builds an array of all gallery ids and finds where the clicked id sits; it uses 0 if the id
     * is absent, and the last match if ids repeat. With 5 galleries and the first one selected,
     * the previous index comes from mod(-1, 5) and the next from mod(1, 5).
     */
    private void startGallery(final String contentId) {
    	final ArrayList<GalleryItem> galleryItems =
    	        GalleryProviderContract.getGalleryItems(this);
    	final String[] galleryIds = new String[galleryItems.size()];
        String id = "";
    	int index = 0;
        
        // Create an array of galleryIds and get the id of the
        // selected gallery
        for(int i = 0; i < galleryItems.size(); i++) {
        	id = galleryItems.get(i).id;
        	galleryIds[i] = id;
        	if(contentId.equals(id))
        		index = i;
        }
    	
    	final Intent intent = 
    	        new Intent(getApplicationContext(), PhotosDetailActivity.class);
    	GalleryItem galleryItem;
    	
    	// Mod method allows for moving prev from position = 0 so that
    	// it will loop back to the end to gallery and next to the beginning
    	final int size = galleryIds.length;
    	// With no galleries the loop above does nothing, and this return ensures that no screen is
    	// started.
    	if(size == 0)
    		return;
        final int fixedIndex = PhotosDetailActivity.mod(index, size);
        final int prevIndex = PhotosDetailActivity.mod(fixedIndex - 1, size);
        final int nextIndex = PhotosDetailActivity.mod(fixedIndex + 1, size);
        String prev, next;
        
        // grab the id from the gallery list and pass selected image list
        galleryItem = GalleryProviderContract
                .getGalleryItemFromId(this, galleryIds[fixedIndex]);
    	intent.putExtra("images", galleryItem.imageItems.photos);
    	intent.putExtra("title", galleryItem.title);
    	intent.putExtra("gallery_index", fixedIndex);
    	// The whole id array and the selected index are passed so the detail screen can page
    	// between galleries.
    	intent.putExtra("gallery_ids", galleryIds);

        prev = GalleryProviderContract
                .getGalleryItemFromId(this, galleryIds[prevIndex]).title;
    	intent.putExtra("prev_title", prev);
        next = GalleryProviderContract
                .getGalleryItemFromId(this, galleryIds[nextIndex]).title;
    	intent.putExtra("next_title", next);
    	
    	startActivity(intent);
    }
    
    private void startVideo(final String contentId) {
    	final VideoItem vItem =
                VideoProviderContract.getVideoItemFromId(this, contentId); 
    	// An id with no matching video does nothing. The share link and mp4 extras are added only
    	// when the url map or media exists.
    	if(vItem != null) {
        	final Intent intent =
                    new Intent(getApplicationContext(), VideoDetailActivity.class);
        	intent.putExtra("id", vItem.id);
        	intent.putExtra("title", vItem.title);
        	intent.putExtra("filter", vItem.type);
		    intent.putExtra("abstract", vItem.abstractContent);
        	intent.putExtra("preroll", vItem.preroll);
        	if(vItem.url != null)
        		intent.putExtra("share", vItem.url.get("share"));
        	if(vItem.media != null)
        	    intent.putExtra("mp4", vItem.media.mp4);
        	
        	// The video screen is started only from connectionSuccess, so it never opens unless
        	// the network check succeeds.
        	new CheckNetworkConnection(this) {
                @Override
                public void connectionSuccess() {
                    HomeActivity.this.startActivity(intent);
                }
            };        	
        }
    }
	
	@Override
    public String getAdIdKey() {
        // Banner ad settings key for phones; the tablet variant below has its own key.
        return "banner_ad_unit_id_home";
    }
	
	@Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_home_tablet";
    }

}
