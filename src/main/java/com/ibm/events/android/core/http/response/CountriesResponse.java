/*
 * Gson target for the countries feed; it holds only the list of countries.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.CountryItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Country codes with their display names, from "countries".
 */
public class CountriesResponse extends BaseHttpResponse {
    /**
     * Null when the "countries" key is missing; entries keep the feed's order.
     */
    @SerializedName("countries")
    public ArrayList<CountryItem> countries;
}
