/*
 * Tagged related-content payload: Gson maps tagdesc, tagid and tagtype onto description, id and
 * type, and the results array onto a list of related items.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.RelatedContentItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class RelatedContentResponse extends BaseHttpResponse {

    @SerializedName("tagdesc")
    public String description;

    @SerializedName("tagid")
    public String id;

    @SerializedName("results")
    public ArrayList<RelatedContentItem> results;

    @SerializedName("tagtype")
    public String type;

}
