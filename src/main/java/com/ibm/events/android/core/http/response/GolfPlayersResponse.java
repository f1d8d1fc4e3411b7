/*
 * Gson reads the JSON players array into golf player items, which FeedParser stores through the
 * golf players contract, not the general players one.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfPlayerItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class GolfPlayersResponse extends BaseHttpResponse {
    @SerializedName("players")
    public ArrayList<GolfPlayerItem> players;
}
