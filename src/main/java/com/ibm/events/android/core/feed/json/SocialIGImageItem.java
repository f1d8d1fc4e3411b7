package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

/**
 * The picture of an Instagram post, kept as JSON text in the "image" column.
 */
public class SocialIGImageItem {

	@SerializedName("url")		public String url;
}
