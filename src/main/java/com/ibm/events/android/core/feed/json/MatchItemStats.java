package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

/**
 * One statistic of a match, such as aces, with the value for each team.
 */
public class MatchItemStats {

    @SerializedName("name")
    public String name;

    @SerializedName("t1")
    public String teamOneValue;

    @SerializedName("t2")
    public String teamTwoValue;
}
