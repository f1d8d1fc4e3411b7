/*
 * Gson fills content from the JSON content array of news items; FeedParser passes the object to
 * the news provider contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class NewsResponse extends BaseHttpResponse {
    @SerializedName("content")
    public ArrayList<NewsItem> content;
}
