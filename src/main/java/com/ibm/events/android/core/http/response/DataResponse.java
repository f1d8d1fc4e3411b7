/*
 * Gson parses the response's "upsetAlerts" array into a list of CardItem objects.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.CardItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class DataResponse extends BaseHttpResponse {
  @SerializedName("upsetAlerts")
  public ArrayList<CardItem> upsetAlerts;
}
