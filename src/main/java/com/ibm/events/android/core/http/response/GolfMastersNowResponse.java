/*
 * Holds the latestNews array as GolfNewsBase items, the same layout as GolfNewsResponse;
 * FeedParser tells the two apart by class only.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfNewsBase;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class GolfMastersNowResponse extends BaseHttpResponse {
    @SerializedName("latestNews")
    public ArrayList<GolfNewsBase> baseItems;
}
