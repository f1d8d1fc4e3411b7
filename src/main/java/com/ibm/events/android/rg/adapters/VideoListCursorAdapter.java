/*
 * Binds a cursor of videos to list rows that show the title, a thumbnail that the shared image
 * loader loads in the background, and a fixed video icon. getItem moves the adapter's cursor to
 * the requested position and builds a VideoItem from that row, so the cursor's position changes as
 * a side effect.
 */
package com.ibm.events.android.rg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoListCursorAdapter extends ResourceCursorAdapter {

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public VideoListCursorAdapter(final Context context, final int layout, final Cursor c, final int flags) {
		super(context, layout, c, flags);
	}

	@Override
	public Object getItem(final int position) {
		final Cursor c = getCursor();
		c.moveToPosition(position);
		final VideoItem video = VideoItem.fromCursor(c);
		return video;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final VideoItem item = VideoItem.fromCursor(cursor);
		
		final TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(item.title);

		final ImageView iv = (ImageView) view.findViewById(R.id.thumb);
		imageLoader.displayImage(AppApplication.getImageForDensity(context, item.images.thumb), iv);

		final ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		// The icon is set on every bind so that each recycled row shows the video icon.
		iconView.setImageResource(R.drawable.ic_latest_video);
	}
}
