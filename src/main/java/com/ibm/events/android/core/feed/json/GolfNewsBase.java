package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A dated block of golf news. Its order and date are copied onto each of its items when stored.
 */
public class GolfNewsBase {

    @SerializedName("order")
    public int order;

    @SerializedName("date")
    public String date;

    @SerializedName("items")
    public ArrayList<GolfNewsItem> items;
}
