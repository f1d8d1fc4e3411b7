package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.TennisPagerScoreboardViewHolder;
import com.ibm.events.android.rg.base.TennisPagerScoreboardViewHolder.TennisScoreboardViewHolderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * ViewPager adapter with one scoreboard page per match. Each page view is its own key object and
 * carries its TennisScoreboardViewHolderItem as tag.
 */
public class ScoreboardPagerAdapter extends PagerAdapter implements OnClickListener {
	
	private final static String TAG = ScoreboardPagerAdapter.class.getSimpleName();
	
	private OnItemClickedListener listener;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MatchItem> matches;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ScoreboardPagerAdapter(Context context, ArrayList<MatchItem> matches, OnItemClickedListener listener) {
		this.context = context;
		this.matches = matches;
		this.listener = listener;
	}
	
	/**
	 * Does not notify, so callers must call notifyDataSetChanged() for the pager to refresh.
	 */
	public void setData(ArrayList<MatchItem> matches) {
		this.matches = matches;
	}

	@Override
	public int getCount() {
		return this.matches!=null ? this.matches.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Utils.log("ScoreboardPagerAdapter", "instantiateItem() fired; position="+position);
		MatchItem matchItem = matches.get(position);
		Utils.log("ScoreboardPagerAdapter", "getting item view");
		View view = getItemView(container, matchItem);
		
		// Set the OnClickListener
		view.setOnClickListener(this);
		
		// Add the view to the container
		container.addView(view);
		
		return view;
	}
	
	public View getItemView(ViewGroup container, MatchItem matchItem) {
		
		int layoutId;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Check if the match is doubles or not
		if (matchItem != null && (matchItem.teamOneScore.playerTwoName!=null && !matchItem.teamOneScore.playerTwoName.isEmpty())) {
			// Doubles
			layoutId = R.layout.scoreboard_list_item_doubles;
		} else {
			// Singles
			layoutId = R.layout.scoreboard_list_item_singles;
		}
		
		View scoreboardView;
		
		if(matchItem != null) {
			scoreboardView = inflater.inflate(layoutId, container, false);
		} else {
			// A null match gets the plain scoreboard_item layout and is not populated, but still
			// gets a holder tag.
			layoutId = R.layout.scoreboard_item;
			scoreboardView = inflater.inflate(layoutId, container, false);
		}
		final TennisScoreboardViewHolderItem viewHolderItem = TennisPagerScoreboardViewHolder.initScoreboardViewHolderItem(scoreboardView, true, false);
		
		if(matchItem != null) {
			TennisPagerScoreboardViewHolder.populateScoreboardViewHolder(context, viewHolderItem, matchItem);
		}
		
		// getItemPosition and onClick read this tag.
		scoreboardView.setTag(viewHolderItem);
		
		return scoreboardView;
	}

	/**
	 * Returns the current position of the page's match, or POSITION_NONE if it was removed
	 */
	@Override
	public int getItemPosition(Object object) {
		int index;
		// If instanceof View
		if (object instanceof View && ((View) object).getTag() instanceof TennisScoreboardViewHolderItem) {
			
			final View view = (View) object;
			
			// Cast view's tag to ViewHolderItem
			final TennisScoreboardViewHolderItem holderItem = (TennisScoreboardViewHolderItem) view.getTag();
			
			// Look up the match's current position by id
			if (holderItem.matchItem != null && holderItem.matchItem.id != null) {
				// Null matches and matches without an id never match. Returning the new index keeps the
				// page while it moves, and POSITION_NONE makes the pager destroy and re-create it.
				final int matchItemSize = matches.size();
				for (int i = 0; i < matchItemSize; i++) {
					if (matches.get(i) != null && holderItem.matchItem.id.equals(matches.get(i).id)) {
						// View is at site i, so view hasn't changed
						Utils.log(TAG, "returning position unchanged for match id="+holderItem.matchItem.id);
						return i;
					}
				}
			}
			// Reset the view as it must have been removed
			Utils.log(TAG, "returning position none for match id="+(holderItem.matchItem != null ? holderItem.matchItem.id : null));
			index = POSITION_NONE;
		} else {
			Utils.log(TAG, "returning position unchanged for object="+object);
			// Pages without a holder tag are never re-created on data changes.
			index = POSITION_UNCHANGED;
		}
		
		return index;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every page layout root must be a LinearLayout, or this cast throws.
		container.removeView((LinearLayout) object);
	}

	@Override
	public void onClick(View view) {
		if(listener!=null) {
			TennisScoreboardViewHolderItem viewHolder = (TennisScoreboardViewHolderItem) view.getTag();
			// matchItem is null for a placeholder page, so the listener can receive null.
			listener.onItemClicked(viewHolder.matchItem);
		}
	}
	
	public interface OnItemClickedListener {
		public void onItemClicked(MatchItem item);
	}
}
