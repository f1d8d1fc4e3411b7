/*
 * Gson fills eventDayItems from the JSON "days" array, so the field name differs from the key.
 * Each element becomes an EventDayItem.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.EventDayItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/*****************************************************************************************
 * The JSON response entity for completed matches
 */

public class CompletedMatchesResponse extends BaseHttpResponse {
  @SerializedName("days")
  public ArrayList<EventDayItem> eventDayItems;

}
