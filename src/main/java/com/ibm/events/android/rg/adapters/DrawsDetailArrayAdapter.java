package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.TennisScoreViewHolder;

import java.util.ArrayList;

/**
 * A {@link DrawsDetailArrayAdapter} is an array adapter used for the draws screen to show
 * the scores and players for the given draw detail.
 */
public class DrawsDetailArrayAdapter extends ArrayAdapter<MatchItem> {

	/** The match items */
    private final ArrayList<MatchItem> items;

	/**
     * @param context the context
	 * @param resource the layout resource
     * @param data the matches
	 */
    public DrawsDetailArrayAdapter(final Context context,
                   final int resource,
                   final ArrayList<MatchItem> data) {
    	super(context, resource, data);
    	items = data;
    }

	@Override
	public View getView(final int position,
						View view,
						final ViewGroup parent) {
		// A new row is inflated on every call and the passed-in view is ignored, so connector
		// visibility set for an earlier row never carries over.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draws_detail_list_item, parent, false);
		TennisScoreViewHolder.TennisScoreViewHolderItem viewHolder = TennisScoreViewHolder.initScoreViewHolderItem(view, false, false, true);
		view.setTag(viewHolder);

		// Reads from the same list that backs the adapter. A null entry leaves the freshly
		// inflated row unpopulated.
		MatchItem item = items.get(position);
		if (item != null) {
			TennisScoreViewHolder.populateScoreViewHolder(getContext(), viewHolder, item, true);

	        ImageView connectorTop = (ImageView) view.findViewById(R.id.draws_detail_connector_top);
	        ImageView connectorBottom = (ImageView) view.findViewById(R.id.draws_detail_connector_bottom);
	        // show correct connection image
	        if (getCount() != 1) {
		        // Matches pair by index (0 with 1, 2 with 3): the even row shows its top connector
		        // and the odd row its bottom one.
		        if (position%2 == 0) {
		        	connectorTop.setVisibility(View.VISIBLE);
		        	connectorBottom.setVisibility(View.INVISIBLE);
		        }
		        else {
		        	connectorBottom.setVisibility(View.VISIBLE);
		        	connectorTop.setVisibility(View.INVISIBLE);
		        	
		        }
	        }
		}
		
	    return view;
	}
}
