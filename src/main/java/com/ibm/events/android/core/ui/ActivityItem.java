/*
 * Describes one navigation entry that opens either an Activity class or an external URL, with its
 * titles, icon and metrics text held as Android resource ids. Static factories fill every field.
 * The getters turn ids into strings or drawables, treat an id of 0 as absent and return null for
 * it. For Activity entries, the factories also record whether the class implements
 * RequiresNetworkConnection.
 */
package com.ibm.events.android.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ibm.events.android.core.util.RequiresNetworkConnection;

public class ActivityItem {
	private Class activity;
	private String externalUrl;
	private int stub;
	private int title;
	private int navTitle;
	private int navSubTitle;
	private int navIcon;
	private int navOrder;
	/**
	 * Set only by the two Activity factories, so URL entries keep the default false.
	 */
	public boolean requiresNetworkConnection;
	private boolean navAvailable;
	private int stubMetrics;

	public static ActivityItem createStandardItem(Class activity, int stub, int title, int navTitle, int navSubTitle, int navIcon, int navOrder, boolean navAvailable) {
		ActivityItem activityItem = new ActivityItem();
		activityItem.activity = activity;
		activityItem.stub = stub;
		activityItem.title = title;
		activityItem.navTitle = navTitle;
		activityItem.navSubTitle = navSubTitle;
		activityItem.navIcon = navIcon;
		activityItem.navOrder = navOrder;
		activityItem.navAvailable = navAvailable;
		activityItem.stubMetrics = 0;

		// Decides the network need by reflectively creating a throwaway instance through the
		// class's no-argument constructor. If that throws InstantiationException or
		// IllegalAccessException, the trace is printed and the flag stays false, and an instance
		// that is not RequiresNetworkConnection also gives false.
		try {
			activityItem.requiresNetworkConnection = (activity.newInstance() instanceof RequiresNetworkConnection);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return activityItem;
	}

	/**
	 * Same as the eight-argument factory, but with stubMetrics inserted as the sixth argument,
	 * between navSubTitle and navIcon. Because these are all ints, a nine-argument call must put
	 * the metrics id in that position or navIcon and navOrder receive the wrong values.
	 */
	public static ActivityItem createStandardItem(Class activity, int stub, int title, int navTitle, int navSubTitle, int stubMetrics, int navIcon, int navOrder, boolean navAvailable) {
		ActivityItem activityItem = new ActivityItem();
		activityItem.activity = activity;
		activityItem.stub = stub;
		activityItem.title = title;
		activityItem.navTitle = navTitle;
		activityItem.navSubTitle = navSubTitle;
		activityItem.navIcon = navIcon;
		activityItem.navOrder = navOrder;
		activityItem.navAvailable = navAvailable;
		activityItem.stubMetrics = stubMetrics;

		try {
			activityItem.requiresNetworkConnection = (activity.newInstance() instanceof RequiresNetworkConnection);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return activityItem;
	}

	public static ActivityItem createExternalUrlItem(String url, int stub, int title, int navTitle, int navSubTitle, int navIcon, int navOrder, boolean navAvailable) {
		ActivityItem activityItem = new ActivityItem();
		activityItem.externalUrl = url;
		activityItem.stub = stub;
		activityItem.title = title;
		activityItem.navTitle = navTitle;
		activityItem.navSubTitle = navSubTitle;
		activityItem.navIcon = navIcon;
		activityItem.navOrder = navOrder;
		activityItem.navAvailable = navAvailable;
		// URL entries have no activity, so getActivity returns null for them.
		activityItem.stubMetrics = 0;
		return activityItem;
	}

	public Class getActivity() {
		return activity;
	}

	public int getStub() {
		return stub;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public String getTitle(Context context) {
		// An id of 0 returns null instead of calling getString(0), which would throw
		// Resources.NotFoundException.
		return ( title != 0 ) ? context.getResources().getString( title ) : null;
	}

	public String getNavTitle(Context context) {
		return ( navTitle != 0 ) ? context.getResources().getString( navTitle ) : null;
	}

	public void setNavTitle( int title ){
		navTitle = title;
    }

	public String getNavSubTitle(Context context) {
		return ( navSubTitle != 0 ) ? context.getResources().getString( navSubTitle ) : null;
	}
	
	public String getNavIcon(Context context) {
		// The same navIcon id is read as a string here and as a drawable by getNavIconDrawable.
		return ( navIcon != 0 ) ? context.getString( navIcon ) : null;
	}

	public Drawable getNavIconDrawable(Context context) {
		return ( navIcon != 0 ) ? context.getResources().getDrawable( navIcon ) : null;
	}

	public String getMetricsForStub(Context context) {
		return ( stubMetrics != 0 ) ? context.getString( stubMetrics ) : null;
	}

	public int getNavOrder() {
		return navOrder;
	}

	public boolean isNavAvailable() {
		return navAvailable;
	}

	public boolean isRequiresNetworkConnection() {
		return requiresNetworkConnection;
	}
}
