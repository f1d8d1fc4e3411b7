/*
 * Shows the photo galleries under two tabs, drawn by a grid, and a date spinner, and narrows the
 * list fragment by both. onCreate builds the tab grid from a string array, restores the chosen tab
 * and day, and starts a loader over the gallery table. Each finished load goes to
 * loadSpinnerCursor, which builds the distinct date list and hands it to PhotosFilterHelper to
 * drive the spinner. A tab tap goes through updateGrid and a spinner pick through filterList. Each
 * stores its choice in chosenGrid or chosenSpinner and passes both values to
 * PhotosListFragment.setFilters, so neither filter drops the other. Tapping a gallery opens
 * PhotosDetailActivity.
 */
package com.ibm.events.android.rg.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.ImageItemPhoto;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.providers.AppContentProvider;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Photos gallery
 * 
 * Newsfilter variable displays the grid filters - mFilter handles the date
 * spinner filter
 * 
 */
public class PhotosActivity extends AppActivity implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity, PhotosListFragment.OnItemClickedListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	// grid values to filter by
	private String[] gridText;
	/**
	 * Created with the activity so onResume can call filterList before any load; with filterList
	 * still null, that call just clears the date filter.
	 */
	private PhotosFilterHelper mFilter = new PhotosFilterHelper();

	// manages the grid
	private GridView gridView;
	/**
	 * Draws the tab labels and remembers which one is highlighted; updateGrid restyles the visible
	 * cells directly and also updates this, so redrawn cells match.
	 */
	private GridAdapter adapter;
	
	// track position, day and string for grid and spinner
	private int chosenIndex;

	/**
	 * Position in filterList of the chosen spinner entry, 0 being the "all" entry; saved across
	 * recreation and given to the helper as the spinner default.
	 */
	private int chosenDay;
	/**
	 * Holds gridText[1] while the second tab is chosen and null otherwise; it is always the first
	 * argument to setFilters.
	 */
	private String chosenGrid;
	/**
	 * Date string of the chosen spinner entry, or null for "all"; updateGrid uses it to restore
	 * the date filter when switching back to the first tab.
	 */
	private String chosenSpinner;

	// tracks taps of the spinner
	private boolean userinteraction = false;

	/**
	 * Label of the "all" spinner entry; empty until the first load reads it from resources, and
	 * getDisplayText compares against it to skip date formatting.
	 */
	public String FILTER_DATE_ALL = "";

	/**
	 * Distinct gallery dates with the "all" label at index 0, so a spinner position indexes it
	 * directly; null until the first load.
	 */
	private ArrayList<String> filterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gridText = this.getResources().getStringArray(R.array.newsfilter);
		adapter = new GridAdapter(this, gridText);
		gridView = (GridView) findViewById(R.id.news_grid_view);
		gridView.setAdapter(adapter);
		// One column per label keeps the tabs in a single row.
		gridView.setNumColumns(gridText.length);

		// set up spinner -- centered
		Spinner filterSpinner = (Spinner) findViewById(R.id.filter_spinner);
		filterSpinner.setGravity(Gravity.CENTER);

		if (savedInstanceState != null) {
			chosenIndex = savedInstanceState.getInt("photos_chosenIndex");
			chosenDay = savedInstanceState.getInt("photos_chosenDay");
			// Only the second tab carries a grid filter, and restoring it also hides the date
			// filter row, as updateGrid does when that tab is tapped.
			chosenGrid = chosenIndex == 1 ? gridText[1] : null; 
			findViewById(R.id.filter_button_layout).setVisibility((chosenIndex == 1) ? View.GONE : View.VISIBLE);
		} else {
			chosenIndex = 0;
			chosenDay = 0;
		}
		// Lets the adapter draw the restored tab as selected on first layout, because updateGrid
		// does nothing when the index is unchanged.
		adapter.setSelectedPosition(chosenIndex);
		
		// load the galleries to build the date filter
		getLoaderManager().initLoader(0,null,this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
		outState.putInt("photos_chosenIndex", chosenIndex);
		outState.putInt("photos_chosenDay", chosenDay);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// pick up any changes that have been made to the Galleries/Images since
		// we were last here
		getLoaderManager().restartLoader(0,null,this);
		updateGrid(chosenIndex);
		// Reapplies the saved day to the list fragment. Because this call sets userinteraction,
		// every later filterList call is also reported to analytics.
		mFilter.filterList(chosenDay);

	}

	@Override
	protected int getActivityLayoutResource() {
		return R.layout.photos_act;
	}

	@Override
	public void onListItemClicked(ArrayList<ImageItemPhoto> images,
			String title, String prev_title, String next_title, int index, String gallery_ids[]) {

		// Passes the selection on as extras; index and gallery_ids let the detail screen step to
		// neighbouring galleries.
		Intent intent = new Intent(getApplicationContext(),
				PhotosDetailActivity.class);

		intent.putExtra(PhotosDetailActivity.EXTRA_PHOTOS, images);
		intent.putExtra(PhotosDetailActivity.EXTRA_TITLE, title);
		intent.putExtra(PhotosDetailActivity.EXTRA_PREV_TITLE, prev_title);
		intent.putExtra(PhotosDetailActivity.EXTRA_NEXT_TITLE, next_title);
		
		
		intent.putExtra(PhotosDetailActivity.EXTRA_GALLERY_INDEX, index);
		intent.putExtra(PhotosDetailActivity.EXTRA_GALLERY_IDS, gallery_ids);
		startActivity(intent);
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

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Builds the gallery table URI and asks the provider contract for a cursor loader over it.
		Uri newUri = AppContentProvider.getUriForTable("gallery");
		return GalleryProviderContract.getGalleryItemsLoader(this, newUri);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		loadSpinnerCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// With filterList already built, a reset only takes the cursor away from the helper and
		// keeps the date list.
		loadSpinnerCursor(null);
	}

	/**
	 * The date list is built only while filterList is null. Later loads, such as the restart in
	 * each onResume, only replace the helper's cursor, so the spinner entries stay as first built.
	 */
	public void loadSpinnerCursor(Cursor cursor) {

		// builds the list of distinct gallery dates, with the "all" entry first
		if (filterList == null && (filterList == null
				|| cursor.getCount() != filterList.size())) {
			filterList = new ArrayList<String>();
			// Walks every row once. The contains check keeps the first occurrence of each date, so
			// rows dated D1, D1, D2 give [D1, D2] and then [all, D1, D2].
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				GalleryItem galleryitem = GalleryItem.fromCursor(cursor);

				if (!filterList.contains(galleryitem.date)){
					filterList.add(galleryitem.date);
				}
				 
				cursor.moveToNext();
			}
			
			FILTER_DATE_ALL = getString(R.string.photo_filter_default);
			
			// Inserting at 0 shifts the dates to positions 1 and up, which is why filterList
			// treats position 0 as no date filter.
			filterList.add(0, FILTER_DATE_ALL);
			
			// Hands the restored spinner position to the helper ahead of initFilterHelper, which
			// receives the date list and the spinner id.
			mFilter.setDefaultValue(chosenDay);
			mFilter.initFilterHelper(this, filterList, R.id.filter_spinner);
		}

		mFilter.setCompanionCursor(cursor);
	}

	// updates the grid with new index position
	private void updateGrid(int index) {

		// Acts only on a real change. The old cell is found through chosenIndex, so chosenIndex is
		// updated only after both cells are restyled. The switches handle positions 0 and 1 only,
		// and any other index keeps its background.
		if (chosenIndex != index) {

			// un-set the old selected text view
			TextView tv = (TextView) gridView.getChildAt(chosenIndex);

			switch (chosenIndex) {
			case 0:
				tv.setBackgroundDrawable(tv.getResources().getDrawable(
						R.drawable.tab_item_background_first));
				break;
			case 1:
				tv.setBackgroundDrawable(tv.getResources().getDrawable(
						R.drawable.tab_item_background_last));
				break;
			}

			tv.setTextColor(tv.getResources().getColor(R.color.rg_blue_mid));
			tv.setTypeface(Typeface.createFromAsset(tv.getResources().getAssets(), "fonts/rg_title_reg.otf"));

			// highlight selected text view
			tv = (TextView) gridView.getChildAt(index);
			switch (index) {
			case 0:
				tv.setBackgroundDrawable(tv.getResources().getDrawable(
						R.drawable.tab_item_background_selected_first));
				// The date filter row is shown only on the first tab and is hidden on the second.
				findViewById(R.id.filter_button_layout).setVisibility(View.VISIBLE);
				break;
			case 1:
				tv.setBackgroundDrawable(tv.getResources().getDrawable(
						R.drawable.tab_item_background_selected_last));
				findViewById(R.id.filter_button_layout).setVisibility(View.GONE);
				break;
			}

			tv.setTextColor(tv.getResources().getColor(R.color.white));
			tv.setTypeface(Typeface.createFromAsset(tv
					.getResources().getAssets(), "fonts/rg_title_bold.otf"));

			chosenIndex = index;
			adapter.setSelectedPosition(index);

			// Reports the newly chosen tab label to analytics as this screen's sub-state.
			AnalyticsWrapper.changeActivityState(getString(R.string.act_photos),
					gridText[chosenIndex]);
			
			// update the list
			PhotosListFragment listFrag = (PhotosListFragment) getFragmentManager()
					.findFragmentById(R.id.list_frag);

			// The second tab filters by its own label and drops the date. Going back to the first
			// tab restores the last date from chosenSpinner, so the date choice survives a visit
			// to the other tab.
			if(index == 1){
				chosenGrid = gridText[1];
				listFrag.setFilters(gridText[1], null);
			} else {
				chosenGrid = null;
				listFrag.setFilters(null, chosenSpinner);
			}

			

		} // if selected_position changed
	} // updateGrid

		/**
		 * Inner class, so it can read and write the activity's filter fields and find the list
		 * fragment. filterList takes a spinner position and is also called directly from onResume.
		 */
		public class PhotosFilterHelper extends FilterHelper {
			@Override
			public boolean filterList(int itemPosition) {

				PhotosListFragment listFrag = (PhotosListFragment) getFragmentManager()
						.findFragmentById(R.id.list_frag);


				// Position 0 is "all", and a null list means the dates are not loaded yet; both
				// clear the date filter but keep the tab filter. With [all, D1, D2], position 2
				// filters by D2.
				if (itemPosition == 0 || filterList == null){
					chosenSpinner = null;
					listFrag.setFilters(chosenGrid, null);
				}
				else{
					chosenSpinner = filterList.get(itemPosition);
					listFrag.setFilters(chosenGrid, filterList.get(itemPosition));
				}
				
				// changeActivityState with the selected spinner item as sublevel2
				if (userinteraction) {
					AnalyticsWrapper.changeActivityState(
							getString(R.string.act_photos),filterList.get(itemPosition));
				}
				userinteraction = true;
				
				// track the selected filter by day to select it again when user
				// returns
				chosenDay = itemPosition;

				return false;
			}

			/**
			 * FilterHelper override - unused
			 */
			@Override
			protected FilterAdapter makeSpinAdapter(Context c, Cursor cursor) {
				return null;
			}

			/**
			 * FilterHelper override
			 */
			@Override
			protected FilterArrayAdapter makeSpinAdapter(
					Context c, ArrayList aList) {

				// Custom adapters to allow strings to be returned in the getDisplayText override
				FilterArrayAdapter spinadapter = new FilterArrayAdapter(
						c, R.layout.filter_selected_item, aList) {
					/**
					 * FilterArrayAdapter override
					 */
					@Override
					public String getDisplayText(Object item) {
						String ret = "";

						// Returns an empty string for a null item or an empty adapter. The "all"
						// label is shown as it is, and any other entry goes through
						// getDateDisplay.
						if (getCount() > 0 && item != null){
							ret = (String) item;
							
							if(!ret.equalsIgnoreCase(FILTER_DATE_ALL))
								ret = getDateDisplay(ret);
						
						}
							

						return ret;
					}

					/**
					 * FilterArrayAdapter override
					 */
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {

						super.getView(position, convertView, parent);

						TextView v = (TextView) super.getView(position,
								convertView, parent);

						// apply style to text
						v.setTypeface(Typeface.createFromAsset(
								v.getResources().getAssets(),
								"fonts/rg_text_bold.otf"));
						// The collapsed spinner always shows a fixed resource text; the chosen
						// date appears in a separate text view set by onItemSelected.
						v.setText(R.string.news_filter_display_text);

						return v;
					}
				};

				// Dropdown rows use a different layout from the collapsed view.
				spinadapter
						.setDropDownViewResource(R.layout.filter_item);

				return spinadapter;
			}

			/**
			 * FilterHelper override - nothing to load
			 */
			@Override
			public void loadBlankList() {
				
			}

			/**
			 * shows the selected filter as a display date
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				super.onItemSelected(parent, view, position,id);

				// The "all" label does not parse as a date, so getDateDisplay returns it
				// unchanged.
				String mCurFilter = (String) parent.getItemAtPosition(position).toString();

				TextView tView = (TextView) findViewById(R.id.filter_selected_text);
				
				tView.setText(getDateDisplay(mCurFilter));
				
			}
		}

	/**
	 * Reformats a stored date string for display. Input must match full weekday, two-digit day,
	 * full month name and year. English output moves the month before the day and adds commas;
	 * French keeps the order. Both drop the day's leading zero.
	 */
	public String getDateDisplay(String mCurFilter){
		SimpleDateFormat getDate = null;
		SimpleDateFormat showDate = null;

		
		// Only the French language gets French names; every other locale parses and formats in US
		// English.
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("fr")){
			getDate = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRANCE);
			showDate = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRANCE);
		}else{
			getDate = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.US);
			showDate = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US);
		}
		
		
		try { 
			Date parsedDate = getDate.parse(mCurFilter);
			// When parsing fails, the string is returned as it came in.
			mCurFilter = showDate.format(parsedDate, new StringBuffer(new String()), new FieldPosition(0)).toString();
		} 
		catch(ParseException pe) {
		}
		
		return mCurFilter;
	}
	
	/**
	 * Builds one uppercase label cell per entry and styles the selected one. The first and last
	 * positions get their own end backgrounds.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		private final String[] labels;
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

		// get the view for the grid item
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView;

			// Inflates the layout from an XML file.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				gridView = inflater.inflate(R.layout.news_filter_item, null);

				TextView textView = (TextView) gridView.findViewById(R.id.news_grid_label);

				// text is uppercase
				textView.setText(labels[position].toUpperCase());

				// The listener is attached only when a cell is first inflated. It picks tab 1 when
				// the cell's text equals the uppercased second label, and tab 0 for anything else.
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView vtext = (TextView) v;

						if (vtext.getText().equals(labels[1].toUpperCase()))
							updateGrid(1);
						else
							updateGrid(0);
					}

				});

			} else {
				gridView = (View) convertView;
			}

			// The inflated root itself is used as the label, so the cell layout's root view must
			// be a TextView.
			TextView textView = (TextView) gridView;
			// set the selected item layout
			if (selected_position == position) {

				// The last position is tested before the first, so with a single label that cell
				// gets the "last" background.
				if ((getCount() - 1) == position)
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(
									R.drawable.tab_item_background_selected_last));
				else if (position == 0)
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(
									R.drawable.tab_item_background_selected_first));
				else
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(
									R.drawable.tab_item_background_selected));

				textView.setTextColor(textView.getResources().getColor(
						R.color.white));

				textView.setTypeface(Typeface.createFromAsset(
						textView.getResources().getAssets(),
						"fonts/rg_title_bold.otf"));

			} else { // set the other grid items' background

				if ((getCount() - 1) == position)
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(R.drawable.tab_item_background_last));
				else if (position == 0)
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(R.drawable.tab_item_background_first));
				else
					textView.setBackgroundDrawable(textView.getResources()
							.getDrawable(R.drawable.tab_item_background));

				textView.setTextColor(textView.getResources().getColor(
						R.color.rg_blue_mid));

				// set the rest of the grid items without bolding the text
				textView.setTypeface(Typeface.createFromAsset(
						textView.getResources().getAssets(),
						"fonts/rg_title_reg.otf"));
				
			}

			return gridView;
		}

		// Set the selected item by toggling the background
		public void setSelectedPosition(int position) {
			// Only stores the index; cells pick it up the next time getView runs.
			selected_position = position;
		}

	}

}
