/*
 * Has the same JSON keys as DrawsDetailResponse (id, eventName and "matches"), but here the list
 * field is named matches.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class DrawsResponse extends BaseHttpResponse {
  @SerializedName("id")
  public String id;

  @SerializedName("eventName")
  public String eventName;

  @SerializedName("matches")
  public ArrayList<MatchItem> matches;

}
