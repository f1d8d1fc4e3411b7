/*
 * Gson target for a content record that can also be passed between Android components as a Parcel,
 * with an optional nested ContentItemExtraData. The Parcel constructor reads the eight strings and
 * then the extra data in exactly the order that writeToParcel writes them, so the two must change
 * together.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentByIDItem implements Parcelable {
	@SerializedName("title")
	public String title;
	@SerializedName("contentId")
	public String contentId;
	@SerializedName("published")
	public String published;
	@SerializedName("date")
	public String date;
	@SerializedName("type")
	public String type;
	@SerializedName("thumb")
	public String thumb;
	@SerializedName("cmsId")
	public String cmdId;
	@SerializedName("url")
	public String url;
	@SerializedName("extradata")
	public ContentItemExtraData extraData;

	protected ContentByIDItem(Parcel in) {
		title = in.readString();
		contentId = in.readString();
		published = in.readString();
		date = in.readString();
		type = in.readString();
		thumb = in.readString();
		cmdId = in.readString();
		url = in.readString();
		// readValue returns Object, hence the cast; the class loader lets the parcel rebuild
		// ContentItemExtraData, and a null written by writeValue comes back as null.
		extraData = (ContentItemExtraData) in.readValue(ContentItemExtraData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(contentId);
		dest.writeString(published);
		dest.writeString(date);
		dest.writeString(type);
		dest.writeString(thumb);
		dest.writeString(cmdId);
		dest.writeString(url);
		// writeValue records the value's kind so that readValue can restore it, null included.
		dest.writeValue(extraData);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ContentByIDItem> CREATOR = new Parcelable.Creator<ContentByIDItem>() {
		@Override
		public ContentByIDItem createFromParcel(Parcel in) {
			return new ContentByIDItem(in);
		}

		@Override
		public ContentByIDItem[] newArray(int size) {
			return new ContentByIDItem[size];
		}
	};
}
