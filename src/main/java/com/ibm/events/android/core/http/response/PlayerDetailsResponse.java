/*
 * Wraps the JSON players array as a list of player detail items; if the key is missing, the list
 * stays null.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.PlayerDetailsItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class PlayerDetailsResponse extends BaseHttpResponse {

    @SerializedName("players")
    public ArrayList<PlayerDetailsItem> players;

}
