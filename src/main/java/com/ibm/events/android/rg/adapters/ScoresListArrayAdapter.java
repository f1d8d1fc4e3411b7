/*
 * Shows a list of matches through a view holder and lets the list be narrowed by event name. The
 * items field is what the list shows, while allItems is a snapshot of the unfiltered list taken on
 * the first filter after construction or a refill, so each new filter starts from the full set
 * instead of stacking on the last one. Filtering runs on the Filter's worker thread and hands back
 * both the snapshot it used and its result. Publishing applies the result only if that snapshot is
 * still current, and lock guards both fields across threads.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.TennisScoreViewHolder;
import com.ibm.events.android.rg.base.TennisScoreViewHolder.TennisScoreViewHolderItem;

import java.util.ArrayList;

public class ScoresListArrayAdapter extends ArrayAdapter<MatchItem> implements Filterable {
	
    private ArrayList<MatchItem> items;
    /**
     * Unfiltered source for filtering, null until the first filter after construction or a refill.
     */
    private ArrayList<MatchItem> allItems;
    /**
     * Guards items and allItems, which the filter's worker thread and the UI thread both touch.
     */
    private final Object lock = new Object();
    
    public ScoresListArrayAdapter(Context context, int resource, ArrayList<MatchItem> objects) {
    	super(context, resource, objects);
    	this.items = objects;
    }
    
    /**
     * Replacing the list drops the snapshot, so a filter still running on the old snapshot has its
     * result discarded in publishResults.
     */
    public void refill(ArrayList<MatchItem> items){
    	synchronized (lock) {
    		this.items = items;
    		
    		//Reset the allItems list copy so that a new filter can be performed
    		this.allItems = null;
    	}
    	
    	//TODO Ensure the notification is on ui thread.
    	notifyDataSetChanged();
    }
	
    /**
     * getItem and getCount read items, which after filtering holds only the matching matches.
     */
    @Override
    public MatchItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TennisScoreViewHolderItem viewHolderItem;

        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.scores_list_item_rg, parent, false);
            viewHolderItem = TennisScoreViewHolder.initScoreViewHolderItem(convertView, true, false, true);
            convertView.setTag(viewHolderItem);
        } else {
        	viewHolderItem = (TennisScoreViewHolderItem) convertView.getTag();
        }

        final MatchItem positionData = this.items.get(position);
        // A null match leaves the recycled row showing whatever it was last bound to.
        if (positionData != null) {
        	TennisScoreViewHolder.populateScoreViewHolder(getContext(), viewHolderItem, positionData);
        }

        return convertView;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
	public Filter getFilter() {
		return new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence text, FilterResults filterResults) {
				
				// result[0] is the snapshot the filter started from and result[1] is the list to
				// show.
				Object[] result = (Object[]) filterResults.values;
				synchronized (lock) {
					// A refill since filtering began makes this result stale.
					if (result[0] != allItems) {
						return;
					}
					items = (ArrayList<MatchItem>) result[1];
				}
				
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				
				FilterResults filterResults = new FilterResults();
		    	ArrayList<MatchItem> matches = new ArrayList<MatchItem>();
				
				//Make a copy of all items so we can continually filter, without stacking filters
				ArrayList<MatchItem> source;
				synchronized (lock) {
					if(allItems == null) {
						allItems = new ArrayList<MatchItem>(items);
					}
					source = allItems;
				}
				
				// Empty or null text shows the whole snapshot, so clearing the text after a filter
				// restores every match.
				if (text == null || text.length() == 0){
					filterResults.count = source.size();
                    filterResults.values = new Object[] { source, source };
                }else{
                	
                	text = text.toString().toLowerCase();
                	
                	for (int i = 0; i<source.size(); i++){
	                    String data = source.get(i).eventName;
	                    // The match is exact after lowercasing both sides: text "doubles" keeps
	                    // eventName "Doubles" but drops "Mixed Doubles".
	                    if (data.toLowerCase().equals(text.toString())){
	                        matches.add(source.get(i));
	                    }
                	}
                    
                    filterResults.count = matches.size();
                    filterResults.values = new Object[] { source, matches };
                }
				
				return filterResults;
			}
		};
	}

}
