/*
 * One player's details as Gson decodes them: the id and names are plain strings, while nation,
 * rank, weight, height, birth and event each arrive as a string-to-string map.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.HashMap;

public class PlayerDetailResponseSingle extends BaseHttpResponse {
    @SerializedName("id")
    public String id;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("nation")
    public HashMap<String, String> nation;

    @SerializedName("rank")
    public HashMap<String, String> rank;

    @SerializedName("weight")
    public HashMap<String, String> weight;

    @SerializedName("height")
    public HashMap<String, String> height;

    @SerializedName("birth")
    public HashMap<String, String> birth;

    @SerializedName("event")
    public HashMap<String, String> event;

    /**
     * Two-level map in which each outer key leads to its own string-to-string map, so the JSON
     * must nest objects one level deeper here than in the fields above.
     */
    @SerializedName("results")
    public HashMap<String, HashMap<String, String>> results;
}
