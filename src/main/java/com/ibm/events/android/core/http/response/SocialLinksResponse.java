/*
 * Gson target for the social links feed; each entry is stored as a row.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.SocialLinkItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The social links, from "links".
 */
public class SocialLinksResponse extends BaseHttpResponse {
    /**
     * Null when there is no "links" key; links keep feed order.
     */
    @SerializedName("links")
    public ArrayList<SocialLinkItem> links;
}
