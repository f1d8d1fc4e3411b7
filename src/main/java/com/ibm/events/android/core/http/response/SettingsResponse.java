package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.HashMap;

/**
 * The main feed's settings. Gson reads each value as it comes: a string, a number (Double), an
 * object (Map) or an array (ArrayList).
 */
public class SettingsResponse extends BaseHttpResponse {

    @SerializedName("settings")
    public HashMap<String, Object> settings;
}
