/*
 * Shows one gallery's photos in a swipe pager and lets the user step to the previous or next
 * gallery. onCreate reads the photos, titles, gallery index and id array from extras set by
 * PhotosActivity or by openGallery. openGallery wraps the index with mod, looks the galleries up
 * through the provider contract and starts a new instance of this activity. currentPosition tracks
 * the selected page for onResume, onPageSelected and getShareIntent.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.ImageItemPhoto;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PhotoPagerAdapter;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.ShareEnabledActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Photos detail screen
 * 
 */
public class PhotosDetailActivity extends AppActivity implements IBMSponsorInterface, NoToolbarIconActivity, 
		ViewPager.OnPageChangeListener, PhotoPagerAdapter.OnPhotoClickedListener, ShareEnabledActivity {

	public static final String EXTRA_PHOTOS = "images";
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_PREV_TITLE = "prev_title";
	public static final String EXTRA_NEXT_TITLE = "next_title";
	
	/**
	 * Position of this gallery within the EXTRA_GALLERY_IDS array; openGallery steps from it.
	 */
	public static final String EXTRA_GALLERY_INDEX = "gallery_index";
	public static final String EXTRA_GALLERY_IDS = "gallery_ids";
	
	private String galleryTitle;
	private String prevGalleryTitle;
	private String nextGalleryTitle;
	private int galleryIndex;
	private String galleryIds[];
	
	private ArrayList<ImageItemPhoto> photos;

	private ViewPager viewPager;
	private PagerAdapter adapter;

	private ShareActionProvider mShareActionProvider;
	
	/**
	 * Last selected page; a swipe is reported as next or previous by comparing against it.
	 */
	private int currentPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();

		// All view setup sits inside this check; without extras the pager gets no adapter and
		// photos stays null.
		if (extras != null) {
			photos = extras.getParcelableArrayList(EXTRA_PHOTOS);
			if (photos == null) {
				// A missing photo list becomes an empty one, so the pager adapter and the size
				// checks still get a list.
				photos = new ArrayList<ImageItemPhoto>();
			}
			galleryTitle = extras.getString(EXTRA_TITLE);
			prevGalleryTitle = extras.getString(EXTRA_PREV_TITLE);
			nextGalleryTitle = extras.getString(EXTRA_NEXT_TITLE);
			galleryIndex = extras.getInt(EXTRA_GALLERY_INDEX);
			galleryIds = extras.getStringArray(EXTRA_GALLERY_IDS);
			
			viewPager = (ViewPager) findViewById(R.id.pager);
			adapter = new PhotoPagerAdapter(this, photos, this);
			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(this);
			
			TextView tv = (TextView) findViewById(R.id.photos_detail_gallery_title);
			tv.setText(galleryTitle);

			TextView prevGallery = (TextView) findViewById(R.id.prev_gallery);
			prevGallery.setText(prevGalleryTitle);
			TextView nextGallery =  (TextView) findViewById(R.id.next_gallery);
			nextGallery.setText(nextGalleryTitle);
			
			View nextLayout = findViewById(R.id.next_gallery_layout);
			ImageView nextArrow = (ImageView) findViewById(R.id.right_arrow);
			// A null neighbour title means that gallery could not be found. Its label row and
			// arrow are then hidden with INVISIBLE, so they keep their space.
			if(nextGalleryTitle != null){
				nextLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index may step past either end; openGallery wraps it.
						openGallery(galleryIndex + 1);
					}
				});
				nextArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGallery(galleryIndex + 1);
					}
				});				
			}else{
				nextLayout.setVisibility(View.INVISIBLE);
				nextArrow.setVisibility(View.INVISIBLE);				
			}
			

			View prevLayout = findViewById(R.id.prev_gallery_layout);
			ImageView prevArrow = (ImageView) findViewById(R.id.left_arrow);
			if(prevGalleryTitle != null){
				prevLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGallery(galleryIndex - 1);
					}
				});								
				prevArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGallery(galleryIndex - 1);
					}
				});								
			}else{
				prevLayout.setVisibility(View.INVISIBLE);
				prevArrow.setVisibility(View.INVISIBLE);								
			}
			
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Copies the shared analytics context so the gallery and photo entries added here stay out
		// of the shared map.
		Map<String,Object> contextVariables = new HashMap<String,Object>(AnalyticsWrapper.getContextVariables());
		contextVariables.put(AnalyticsWrapper.CV_GALLERY, galleryTitle);
		
		// The photo is tracked only when the gallery has one; currentPosition is 0 on first resume.
		if (photos != null && currentPosition < photos.size()) {
			ImageItemPhoto firstPhoto = photos.get(currentPosition);
			contextVariables.put(AnalyticsWrapper.CV_PHOTO, firstPhoto.caption);
		}
		
		AnalyticsWrapper.changeActivityState(contextVariables,
				getString(R.string.act_photos),
				getString(R.string.metrics_gallery),
				getString(R.string.metrics_detail));		
		
	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.photos_detail_act;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int newPosition) {

		ImageItemPhoto photo = photos.get(newPosition + 1); 
		
		Map<String,Object> contextVariables = new HashMap<String,Object>(AnalyticsWrapper.getContextVariables());
		contextVariables.put(AnalyticsWrapper.CV_PHOTO, photo.caption);
		
		// A higher page index than the last is reported as next; an equal or lower one as
		// previous.
		if (currentPosition < newPosition) {
			AnalyticsWrapper.trackAction(contextVariables, 
					getString(R.string.act_photos), 
					getString(R.string.metrics_gallery),
					getString(R.string.metrics_detail),
					getString(R.string.metrics_next));
		} else {
			AnalyticsWrapper.trackAction(contextVariables, 
					getString(R.string.act_photos), 
					getString(R.string.metrics_gallery), 
					getString(R.string.metrics_detail), 
					getString(R.string.metrics_previous));
		}

		currentPosition = newPosition;
		
		// The share intent is refreshed only once a share provider has been set.
		if (photo != null && mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(getShareIntent(galleryTitle,photo.caption,photo.share));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * header/footer ad ID Key
	 */
	@Override
	public String getAdIdKey() {
		return "banner_ad_unit_id_photos";
	}

	/**
	 * header/footer tablet ad ID Key
	 */
	@Override
	public String getAdIdKeyTablet() {
		return "banner_ad_unit_id_photos_tablet";
	}

	/**
	 * opens the gallery at the specified index, wrapping around the list
	 * @param index - position in the list of galleryIds
	 */
	public void openGallery(int index)
	{
		Intent intent = new Intent(getApplicationContext(), PhotosDetailActivity.class);
		
		int numGalleries = galleryIds.length; 
		// Wraps in both directions. With 5 ids, index -1 gives 4, with neighbours 3 and 0; index 5
		// gives 0, with neighbours 4 and 1.
		int correctedIndex = mod(index, numGalleries);

		int prevIndex = mod(correctedIndex-1, numGalleries);		
		int nextIndex = mod(correctedIndex+1, numGalleries);		
		
		GalleryItem galleryItem = GalleryProviderContract.getGalleryItemFromId(this,galleryIds[correctedIndex]);
		// Nothing starts when the target gallery is not found. A neighbour that is not found gets
		// a null title, which makes the new screen hide that side.
		if (galleryItem != null) {
			if (galleryItem.imageItems != null) {
				intent.putExtra(PhotosDetailActivity.EXTRA_PHOTOS, galleryItem.imageItems.photos);
			}
			
			intent.putExtra(PhotosDetailActivity.EXTRA_TITLE, galleryItem.title);
			intent.putExtra(PhotosDetailActivity.EXTRA_GALLERY_INDEX, correctedIndex);
			intent.putExtra(PhotosDetailActivity.EXTRA_GALLERY_IDS, galleryIds);
			
			GalleryItem prevItem = GalleryProviderContract.getGalleryItemFromId(this,galleryIds[prevIndex]);
			String prevTitle = prevItem != null ? prevItem.title : null;
			intent.putExtra(PhotosDetailActivity.EXTRA_PREV_TITLE, prevTitle);
	
			GalleryItem nextItem = GalleryProviderContract.getGalleryItemFromId(this,galleryIds[nextIndex]);
			String nextTitle = nextItem != null ? nextItem.title : null;
			intent.putExtra(PhotosDetailActivity.EXTRA_NEXT_TITLE, nextTitle);
			
			startActivity(intent);
		}
	}
	
	// modulo that never returns a negative result
	public static final int mod(int k, int n){
        // Java's % keeps the sign of k, so -1 % 5 is -1, and adding n makes it 4. For positive n
        // the result is in 0 to n-1.
        return ((k %= n) < 0) ? k+n : k;
    }

	@Override
	public void showDetails(boolean show) {
		View container = findViewById(R.id.photos_gallery_nextprev_container);
		// GONE also frees the space of the previous/next gallery bar.
		container.setVisibility(show ? View.VISIBLE : View.GONE);
	}

@Override
public Intent getShareIntent() {
	Intent ret = null;
	// Returns null when currentPosition + 1 is past the end of the photo list.
	if (currentPosition + 1 < photos.size()) {
		ImageItemPhoto photo = photos.get(currentPosition + 1);
		ret = getShareIntent(galleryTitle,photo.caption,photo.share);
	}
	return ret;
	}

@Override
public void postShare() {
	// Reports a share with the gallery title as the sub-level.
	AnalyticsWrapper.trackAction(getString(R.string.act_photos),galleryTitle,getString(R.string.metrics_share));
}
}
