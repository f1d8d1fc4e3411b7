package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.EventGuideItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The event guide feed: one "eventGuide" object holding the language and the list of entries.
 */
public class EventGuideContainerResponse extends BaseHttpResponse {

    @SerializedName("eventGuide")
    public EventGuideContainer eventGuide;

    /**
     * The guide's entries and the language they are written in.
     */
    public static class EventGuideContainer {

        @SerializedName("language")
        public String language;

        @SerializedName("list")
        public ArrayList<EventGuideItem> list;
    }
}
