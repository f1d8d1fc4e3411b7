/*
 * Decodes the latestNews array into GolfNewsBase items; it has the same shape as
 * GolfMastersNowResponse but goes to the golf news contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfNewsBase;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class GolfNewsResponse extends BaseHttpResponse {
    @SerializedName("latestNews")
    public ArrayList<GolfNewsBase> baseItems;
}
