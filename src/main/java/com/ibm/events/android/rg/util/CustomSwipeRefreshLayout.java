/*
 * A swipe-to-refresh container that applies the app's progress and background colours in both
 * constructors, and decides whether a pull should refresh by checking whether the descendant with
 * id android.R.id.list can still scroll up.
 */
package com.ibm.events.android.rg.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.ibm.events.android.rg.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

	public CustomSwipeRefreshLayout(Context context) {
		super(context);

		setColors();
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setColors();
	}



	protected void setColors() {
		setColorSchemeResources(R.color.swipe_refresh_progress);

		setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_background);
	}



	@Override
	public boolean canChildScrollUp() {
			// canScrollVertically(-1) is true while content remains above, so the pull scrolls the
			// list instead of starting a refresh. A view with android.R.id.list must exist inside
			// this layout for the lookup to return a view.
			return findViewById(android.R.id.list).canScrollVertically(-1);
	}
}
