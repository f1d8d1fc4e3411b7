/*
 * Keeps a fixed, static table of ActivityItem entries, one per app screen, each built from a
 * screen class, string resource ids, an icon and a position value. getNavigationActivities copies
 * the table into a new array whose slots are chosen by each item's getNavOrder().
 * getActivityForClass searches the table from the start for a class, and getActivities hands back
 * the table itself. Nothing in this class changes the table after class loading.
 */
package com.ibm.events.android.rg.util;

import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.ui.BlogActivity;
import com.ibm.events.android.rg.ui.DrawsActivity;
import com.ibm.events.android.rg.ui.FeedbackActivity;
import com.ibm.events.android.rg.ui.GuestInfoActivity;
import com.ibm.events.android.rg.ui.GuideActivity;
import com.ibm.events.android.rg.ui.HomeActivity;
import com.ibm.events.android.rg.ui.NewsActivity;
import com.ibm.events.android.rg.ui.PhotosActivity;
import com.ibm.events.android.rg.ui.PlayerActivity;
import com.ibm.events.android.rg.ui.RadioActivity;
import com.ibm.events.android.rg.ui.ScheduleActivity;
import com.ibm.events.android.rg.ui.ScoresActivity;
import com.ibm.events.android.rg.ui.SettingsActivity;
import com.ibm.events.android.rg.ui.ShopActivity;
import com.ibm.events.android.rg.ui.SocialActivity;
import com.ibm.events.android.rg.ui.TicketsActivity;
import com.ibm.events.android.rg.ui.VideoActivity;

public class AppActivityRegister {

	/**
	 * Number of slots in the navigation array; nav orders run from 1 to this value.
	 */
	private static final int totalNavItems = 17;
	
	/**
	 * Where an entry lands in the navigation array depends on its getNavOrder(), not on its index
	 * in this table. Reordering these lines therefore does not by itself change the navigation
	 * order.
	 */
	private static final ActivityItem[] navActivities = {
		ActivityItem.createStandardItem(HomeActivity.class, R.string.stub_timeline, 
    			R.string.act_rgtoday, R.string.act_nav_rgtoday, 0, R.drawable.icon_rgtoday, 1, true),
		ActivityItem.createStandardItem(ScoresActivity.class, R.string.stub_scores, 
    			R.string.act_scores, R.string.act_nav_scores, 0, R.drawable.icon_scores, 2, true),
		ActivityItem.createStandardItem(ScheduleActivity.class, R.string.stub_schedule, 
    			R.string.act_schedule, R.string.act_nav_schedule, 0, R.drawable.icon_schedule, 3, true),
		ActivityItem.createStandardItem(PlayerActivity.class, R.string.stub_players, 
    			R.string.act_players, R.string.act_nav_players, 0, R.drawable.icon_players, 4, true),
		ActivityItem.createStandardItem(VideoActivity.class, R.string.stub_videos, 
    			R.string.act_video, R.string.act_nav_video, 0, R.drawable.icon_video, 5, true),
	    ActivityItem.createStandardItem(NewsActivity.class, R.string.stub_news, 
    			R.string.act_news, R.string.act_nav_news, 0, R.drawable.icon_news, 6, true),
		ActivityItem.createStandardItem(PhotosActivity.class, R.string.stub_photos, 
    			R.string.act_photos, R.string.act_nav_photos, 0, R.drawable.icon_photos, 7, true),
		ActivityItem.createStandardItem(DrawsActivity.class, R.string.stub_draws, 
				R.string.act_draws, R.string.act_nav_draws, 0, R.drawable.icon_draws, 8, true),
		ActivityItem.createStandardItem(RadioActivity.class, R.string.stub_radio, 
    			R.string.act_radio, R.string.act_nav_radio, 0, R.drawable.icon_radio, 9, true),
		ActivityItem.createStandardItem(BlogActivity.class, R.string.stub_blog, 
    			R.string.act_blog, R.string.act_nav_blog, 0, R.drawable.icon_liveblog, 10, true),
		ActivityItem.createStandardItem(GuestInfoActivity.class, R.string.stub_guest_info, 
    			R.string.act_guest_info, R.string.act_nav_guest_info, 0, R.drawable.icon_suit, 11, true),
		ActivityItem.createStandardItem(SocialActivity.class, R.string.stub_social, 
    			R.string.act_social, R.string.act_nav_social, 0, R.drawable.icon_social, 12, true),
		ActivityItem.createStandardItem(GuideActivity.class, R.string.stub_guide, 
    			R.string.act_eventinfo, R.string.act_nav_eventinfo, 0, R.drawable.icon_eventguide, 13, true),
		ActivityItem.createStandardItem(TicketsActivity.class, R.string.stub_tickets, 
    			R.string.act_tickets, R.string.act_nav_tickets, 0, R.drawable.icon_tickets, 14, true), 
		ActivityItem.createStandardItem(ShopActivity.class, R.string.stub_shop, 
    			R.string.act_shop, R.string.act_nav_shop, 0, R.drawable.icon_shop, 15, true),
		ActivityItem.createStandardItem(SettingsActivity.class, R.string.stub_settings,
    			R.string.act_settings, R.string.act_nav_settings, 0, R.drawable.icon_notification, 16, true),
		ActivityItem.createStandardItem(FeedbackActivity.class, R.string.stub_feedback,
        		R.string.act_feedback, R.string.act_nav_feedback, 0, R.drawable.icon_feedback, 17, true),
    };
	
	public static ActivityItem[] getNavigationActivities() {
		// The result is sized by totalNavItems, so a nav order above 17 would throw
		// ArrayIndexOutOfBoundsException. Any slot that no item claims stays null, so callers
		// walking the result must allow for null entries.
		ActivityItem[] navigationActivities = new ActivityItem[totalNavItems];

		for (ActivityItem activity : navActivities) {
			// Items with a nav order of 0 or less are left out of navigation. If two items share
			// an order, the later one in the table overwrites the slot. For example, nav order 3
			// lands at index 2.
			if (activity.getNavOrder() > 0) {
				navigationActivities[activity.getNavOrder() - 1] = activity;
			}
		}
		
		return navigationActivities;
	}
	
	/**
	 * Returns ActivityItem for the given Activity Class.
	 * @param className Class of the Activity. 
	 * @return ActivityItem for the Class.
	 */
	public static ActivityItem getActivityForClass(Class className) {
		// The check uses Class.equals, so only the exact class matches, not a subclass. The first
		// match wins, and a null or unlisted class falls through to the null return.
		for (ActivityItem activityItem : getActivities()) {
			if (activityItem.getActivity().equals(className))
				return activityItem;
		}
		return null;
	}
      
    /**
     * This is the live static array rather than a copy, so a caller that writes into its slots
     * changes what every later lookup and navigation build sees.
     */
    public static ActivityItem[] getActivities() {
    	return navActivities;
    }
}
