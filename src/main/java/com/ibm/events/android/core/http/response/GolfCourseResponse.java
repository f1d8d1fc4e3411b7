/*
 * Gson fills the field data from the JSON key course, so the Java name differs from the feed key;
 * FeedParser sends it to the course contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfCourseItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class GolfCourseResponse extends BaseHttpResponse {
    @SerializedName("course")
    public ArrayList<GolfCourseItem> data;
}
