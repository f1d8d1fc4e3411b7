/*
 * Gson target for the stubs feed, holding a single list.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Stubbed sections, from "stubs".
 */
public class StubsResponse extends BaseHttpResponse {
    /**
     * Null when the "stubs" key is missing; entries keep feed order.
     */
    @SerializedName("stubs")
    public ArrayList<StubItem> stubs;
}
