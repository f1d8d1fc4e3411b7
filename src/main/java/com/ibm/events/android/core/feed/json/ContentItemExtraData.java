/*
 * Gson target for the extra media fields of a content item, passed through a Parcel as five
 * strings. The Parcel constructor reads mp4 before m3u8, matching the write order in
 * writeToParcel, so the two must change together.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentItemExtraData implements Parcelable {
	@SerializedName("sort")
	public String sort;
	/**
	 * The JSON key contains a hyphen, which a Java field name cannot hold, hence the annotation.
	 */
	@SerializedName("video-android")
	public String videoAndroid;
	@SerializedName("subtype")
	public String subtype;
	@SerializedName("m3u8")
	public String m3u8;
	@SerializedName("mp4")
	public String mp4;

	protected ContentItemExtraData(Parcel in) {
		sort = in.readString();
		videoAndroid = in.readString();
		subtype = in.readString();
		mp4 = in.readString();
		m3u8 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sort);
		dest.writeString(videoAndroid);
		dest.writeString(subtype);
		dest.writeString(mp4);
		dest.writeString(m3u8);
	}

	public static final Parcelable.Creator<ContentItemExtraData> CREATOR = new Parcelable.Creator<ContentItemExtraData>() {
		@Override
		public ContentItemExtraData createFromParcel(Parcel in) {
			return new ContentItemExtraData(in);
		}

		@Override
		public ContentItemExtraData[] newArray(int size) {
			return new ContentItemExtraData[size];
		}
	};
}
