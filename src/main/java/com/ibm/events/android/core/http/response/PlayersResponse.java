/*
 * Gson maps the players array onto playerItems; FeedParser stores it through
 * PlayersProviderContract, apart from the golf players response.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.PlayerItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class PlayersResponse extends BaseHttpResponse {

    @SerializedName("players")
    public ArrayList<PlayerItem> playerItems;

}
