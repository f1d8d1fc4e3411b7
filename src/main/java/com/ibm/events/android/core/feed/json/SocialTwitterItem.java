package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

/**
 * A tweet to show, by its id and position, one row of "social_twitter".
 */
public class SocialTwitterItem {

	@SerializedName("order")	public int order;
	@SerializedName("id")		public String id;

	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("_order", order);
		ret.put("id", id);
		return ret;
	}
}
