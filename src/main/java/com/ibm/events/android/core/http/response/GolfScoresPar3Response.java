/*
 * Par-3 scoring payload that Gson decodes from three keys: a closest-to-pin list, one data object
 * and one playoff object.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.GolfPar3DataItem;
import com.ibm.events.android.core.feed.json.GolfScorePar3ClosestToPinItem;
import com.ibm.events.android.core.feed.json.GolfScoresPlayoffResponseItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.List;

public class GolfScoresPar3Response extends BaseHttpResponse {

    @SerializedName("closest")
    public List<GolfScorePar3ClosestToPinItem> closest;

    /**
     * Any of the three keys missing from the JSON leaves its field null, so readers must check
     * each field separately.
     */
    @SerializedName("data")
    public GolfPar3DataItem data;

    @SerializedName("playoff")
    public GolfScoresPlayoffResponseItem playoff;

}
