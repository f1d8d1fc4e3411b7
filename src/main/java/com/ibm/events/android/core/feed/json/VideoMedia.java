/*
 * Gson target for the media object nested in VideoItem; the hyphenated JSON key "pre-roll" maps to
 * the preRoll field.
 */
package com.ibm.events.android.core.feed.json;

import com.google.gson.annotations.SerializedName;

public class VideoMedia {

    @SerializedName("category")
    public String category;

    @SerializedName("m3u8")
    public String m3u8;

    @SerializedName("mp4")
    public String mp4;

    @SerializedName("duration")
    public String duration;

    @SerializedName("pre-roll")
    public String preRoll;

}
