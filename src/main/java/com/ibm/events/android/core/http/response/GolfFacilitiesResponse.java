/*
 * Gson target for the facilities feed; each item maps to one stored row.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfFacilitiesItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Course facilities, from "items".
 */
public class GolfFacilitiesResponse extends BaseHttpResponse {
    /**
     * Null when there is no "items" key; the order follows the JSON array.
     */
    @SerializedName("items")
    public ArrayList<GolfFacilitiesItem> items;
}
