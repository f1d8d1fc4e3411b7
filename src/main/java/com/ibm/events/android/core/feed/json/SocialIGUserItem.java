package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

/**
 * The author of an Instagram post, kept as JSON text in the "user" column.
 */
public class SocialIGUserItem {

	@SerializedName("username")	public String username;
}
