/*
 * Gson target for a response with id and eventName strings plus a "matches" array read into
 * matchItems as MatchItem objects.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class DrawsDetailResponse extends BaseHttpResponse {
  @SerializedName("id")
  public String id;

  @SerializedName("eventName")
  public String eventName;

  @SerializedName("matches")
  public ArrayList<MatchItem> matchItems;
}
