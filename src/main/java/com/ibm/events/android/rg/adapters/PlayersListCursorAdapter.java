package com.ibm.events.android.rg.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.core.feed.json.PlayerItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.push.AppPushNotificationHelper;
import com.ibm.events.android.rg.util.AppFavoriteHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cursor adapter that puts one header row before the first player of each initial letter of
 * last_name. List positions count these headers and cursor positions do not, so every lookup
 * converts between the two. The cursor must be sorted by last_name for the indexer and the offsets
 * to hold.
 */
public class PlayersListCursorAdapter extends ResourceCursorAdapter implements SectionIndexer {

	private final static int TYPE_NORMAL = 0;
	private final static int TYPE_HEADER = 1;
	private final static int TYPE_COUNT = 2;

	private Map<Integer, Integer> sectionToPosition;
	private int[] usedSectionNumbers;
	private Map<Integer, Integer> sectionToOffset;
	private AlphabetIndexer indexer;

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public PlayersListCursorAdapter(final Context context, final int layout, final Cursor c, final int flags) {
		super(context, layout, c, flags);
		initialiseIndexer(c);
	}

	/**
	 * When we change out the cursor we create a new indexer that we can use later.
	 */
	@Override
	public Cursor swapCursor(Cursor c) {
		Cursor rv = super.swapCursor(c);
		// Rebuilt after the super call so that super.getCount() inside reads the new cursor's row
		// count. With a null cursor the maps are left as they were, but getCount() then returns 0.
		initialiseIndexer(c);
		return rv;
	}

	/**
	 * Create the indexer class and create some maps to go from section id ([a-z]) to list position and section to offset
	 * 
	 * Indexer section numbers don't follow the position model, so we go from the section number to the first position it occurs. As the rows are ordered, we can then work out the number of headers up to each position (offset).
	 */
	@SuppressLint("UseSparseArrays")
	private void initialiseIndexer(final Cursor c) {
		if (c != null) {
			indexer = new AlphabetIndexer(c, c.getColumnIndexOrThrow("last_name"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");

			// Holds a map of sections to positions, there is probably a more efficient way to walk of the indexer.
			sectionToPosition = new TreeMap<Integer, Integer>();
			// Holds a map of sections to offsets
			sectionToOffset = new HashMap<Integer, Integer>();
			// Rows only, without headers; this.getCount() would add the previous header count.
			final int count = super.getCount();
			// Walking backwards leaves each section mapped to its first row, because earlier rows
			// overwrite later ones.
			for (int i = count - 1; i >= 0; i--) {
				sectionToPosition.put(indexer.getSectionForPosition(i), i);
			}
			
			// Need to get the number of unique offsets so get the keSet, and move into a sorted list, rebuild the map with the headers
			usedSectionNumbers = new int[sectionToPosition.keySet().size()];
			int offset = 0;
			// TreeMap keys come out in ascending section order, so a section's index here equals
			// the number of headers above it.
			for (Integer sectionNumber : sectionToPosition.keySet()) {
				sectionToOffset.put(sectionNumber, offset);
				usedSectionNumbers[offset] = sectionNumber;
				offset++;
			}

			// Need to reapply the offsets
			for (Integer sectionNumber : sectionToPosition.keySet()) {
				// Turns first-row positions into header positions. Example: rows A,A,C give {A:0,
				// C:2} and offsets {A:0, C:1}, so the result is {A:0, C:3}. The list is then
				// header A, row, row, header C, row.
				sectionToPosition.put(sectionNumber, sectionToPosition.get(sectionNumber) + sectionToOffset.get(sectionNumber));
			}
		}
	}

	/** 
	 * If there's no underlying cursor return 0, return number of entries, headers included, otherwise
	 * @return The list size including headers
	 */
	@Override
	public int getCount() {
		if (super.getCount() == 0 || usedSectionNumbers == null) {
			return super.getCount();
		}
		// One extra row per used section, so 3 rows in two sections give 5.
		return super.getCount() + usedSectionNumbers.length;
	}

	/**
	 * Overridden method to get the player item, if we get a header return null, getView should use getItemViewType before calling this function
	 * @param position The item where the player is located
	 * @return The player item or null for a header
	 */
	@Override
	public PlayerItem getItem(final int position) {
		
		if (getItemViewType(position) == TYPE_HEADER) {
			return null;
		}
		
		final int sectionNumber = getSectionForPosition(position);
		final int sectionOffset = sectionToOffset.get(sectionNumber);
		// Subtract the headers above plus this section's own header. In the example above, list
		// position 4 is in C with offset 1, so it is cursor row 2.
		final int realPosition = position - sectionOffset - 1;
		final Cursor c = getCursor();
		// Moves the adapter's shared cursor.
		c.moveToPosition(realPosition);
		final PlayerItem item = PlayerItem.fromCursor(c);
		return item;
	}

	/**
	 * Convert a section id to a position in the list
	 * @param section The section we are looking for
	 * @return The position of this section
	 */
	@Override
	public int getPositionForSection(final int section) {
		
		// A section with no players, such as a fast-scroll to an unused letter, maps to the header
		// of the next used section.
		if (!sectionToOffset.containsKey(section)) {
			// Find the next available, this will be greater or equal (and the default section will be >a)
			int i = 0;
			final int maxLength = usedSectionNumbers.length;
			while (i < maxLength && section > usedSectionNumbers[i]) {
				i++;
			}
			if (i == maxLength) {
				// This will happen if we want a section that's after the last used one, so return the end of the list.
			    return getCount();
			}
			// i is now the next used section #, lookup, add it to offset and return it
			final int nextPosition = indexer.getPositionForSection(usedSectionNumbers[i]) + sectionToOffset.get(usedSectionNumbers[i]);
			return nextPosition;
		}
		
		// The section is used, so its position is the indexer position plus the headers before it
		final int nextPosition = indexer.getPositionForSection(section) + sectionToOffset.get(section);
		return nextPosition;
	}

	/**
	 * Converts a position to a section
	 * @param Position, if this is a header we pretend it's the next item
	 * @return The section of this position, the section will be the previous header or this header if it's a header
	 */
	@Override
	public int getSectionForPosition(final int position) {
		// Could be more efficient
		int i = 0;
		final int maxLength = usedSectionNumbers.length;
		// Finds the last section whose header is at or before position, so a header belongs to its
		// own section. The first header sits at 0, so any position of 0 or more leaves i at least
		// 1.
		while (i < maxLength && position >= sectionToPosition.get(usedSectionNumbers[i])) {
			i++;
		}
		return usedSectionNumbers[i - 1];
	}

	/**
	 * Usually called by the listView code.
	 * @return A list of all our sections created by the indexer will these be Objects or Strings?
	 */
	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}

	/**
	 * If the position is the same as the section number, then it is a header, otherwise it is normal
	 */
	@Override
	public int getItemViewType(final int position) {
		// if a header, it will be at the section location in the list
		if (position == getPositionForSection(getSectionForPosition(position))) {
			return TYPE_HEADER;
		}
		// otherwise it is a normal view
		return TYPE_NORMAL;
	}

	/**
	 * @return 2, normal and header view
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Headers can't be selected, so not all items are enabled
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * You can't click/select a header, only the normal views
	 */
	@Override
	public boolean isEnabled(final int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	/**
	 * If it's a header, inflate the header layout, otherwise determine the correct item for this and pass it to getView on the super class.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (getItemViewType(position) == TYPE_HEADER) {
			if (convertView == null) {
				// A recycled convertView here is always a header, since the list reuses views by
				// view type.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_list_header, parent, false);
			}

			((TextView) convertView.findViewById(R.id.alpha)).setText(((String) getSections()[getSectionForPosition(position)]));
			
			return convertView;
		} else {
			// Work out what position this is due to the offset, and pass it super.
			final int sectionNumber = getSectionForPosition(position);
			final int sectionOffset = sectionToOffset.get(sectionNumber);
			final int realPosition = position - sectionOffset - 1;
			// super moves the cursor to this cursor row and binds it through bindView.
			return super.getView(realPosition, convertView, parent);
		}
	}

	/**
	 * Bind the player data to a list row
	 * @param view The view that has to be updated with data
	 * @param context The context we are currently running in
	 * @param cursor The cursor we are retrieving the data from
	 */
	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final PlayerItem item = PlayerItem.fromCursor(cursor);
		final TextView tv = (TextView) view.findViewById(R.id.player_name);
		
		if (item.seed) {
			tv.setText(String.format(view.getResources().getString(R.string.players_list_player_name_seed), item.lastName, item.firstName, item.seedValue));
		} else {
			tv.setText(String.format(view.getResources().getString(R.string.players_list_player_name), item.lastName, item.firstName));
		}
		
		final ImageView iv = ((ImageView) view.findViewById(R.id.player_country_flag));
		
		// Get flag url from settings "url_flag", replace %s with player item.country
		final String flagUrl = CoreSettings.getInstance().getSetting("url_flag").replace("%s", item.country);
		imageLoader.displayImage(flagUrl, iv);
		
		final CheckBox favoriteCheck = (CheckBox) view.findViewById(R.id.player_favorite);
		favoriteCheck.setChecked(FavoritesHelper.isFavorite(context, item.id));
		// The listener is replaced on every bind because rows are recycled, and it captures this
		// row's item. The setChecked call above does not fire it.
		favoriteCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when onClick runs, so isChecked is the new
				// state.
				if(((CheckBox)v).isChecked()) {
					// If the user has no Player favorites yet
					if(!FavoritesHelper.hasPlayerFavorites(context)) {
						// Create/Show the Player dialog so the user
						// can set preferences for Push Notifications
						AlertDialog playerDialog = AppFavoriteHelper.getPlayerAlertDialog(context);
						playerDialog.show();
					}
					AnalyticsWrapper.trackAction(context.getString(R.string.act_players), context.getString(R.string.metrics_favorites), context.getString(R.string.metrics_add),
							item.firstName+" "+item.lastName);
					FavoritesHelper.addFavoritePlayer(context, item.id);
				} else {
					FavoritesHelper.removeFavoritePlayer(context, item.id);
					AnalyticsWrapper.trackAction(context.getString(R.string.act_players), context.getString(R.string.metrics_favorites), context.getString(R.string.metrics_remove),
							item.firstName+" "+item.lastName);
				}
				// Ensure push notifications are toggles as needed
				AppPushNotificationHelper.getInstance().toggleFavoritePlayerAlerts(context, true);
			}
		});
	}
}
