/*
 * Gson reads the eventDays array into days, a list of event-day items that FeedParser passes to
 * the schedules contract.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.EventDayItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

public class SchedulesResponse extends BaseHttpResponse {

    @SerializedName("eventDays")
    public ArrayList<EventDayItem> days;

}
