/*
 * Moves a stub between a database row, ContentValues and an Android Parcel. The text field lives
 * in the column _text. stubbed is stored as 1 or 0 in the database but as the string "true" or
 * "false" in a parcel. The link is kept as JSON text in the database and as a nested Parcelable in
 * a parcel.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * It is a DTO for a Stub.
 * A stub is a piece of text (message) with an optional link.
 *
 */
public class StubItem implements Parcelable {
	@SerializedName("id")		public String id;		
	@SerializedName("title")	public String title;
	@SerializedName("text")	    public String text;
	@SerializedName("stubbed")	public boolean stubbed;
	@SerializedName("link")		public StubItemLink link;

	public StubItem(){}
	
	public static StubItem fromCursor(Cursor cursor) {
		StubItem mItem = new StubItem();
		
		if (cursor != null && cursor.getCount() != 0) {
			mItem.id      = cursor.getString( cursor.getColumnIndex( "id" ));
			mItem.title   = cursor.getString( cursor.getColumnIndex( "title" ));
			mItem.text    = cursor.getString( cursor.getColumnIndex( "_text" ));			
			mItem.stubbed = cursor.getInt( cursor.getColumnIndex( "stubbed" )) == 1;
			String itemLink = cursor.getString( cursor.getColumnIndex( "link" ));
			
			// A null or empty link column leaves link null, so a row without a link never reaches
			// Gson.
			if (itemLink != null && !itemLink.isEmpty()) {
				mItem.link    = new Gson().fromJson(itemLink, StubItemLink.class);
			}
		}
		
		return mItem;
	}

	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("id",     this.id);
		ret.put("title",  this.title);
		ret.put("_text",  this.text);
		// Stored as 1 or 0 to match the == 1 test in fromCursor.
		ret.put("stubbed",this.stubbed ? 1 : 0);
		ret.put("link",   new Gson().toJson(this.link));		
		
		return ret;
	}

	public int describeContents() { return 0; }

	/**
	 * Fields are written in the order the Parcel constructor reads them, and the link goes last
	 * through writeParcelable.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.id);
		out.writeString(this.title);
		out.writeString(this.text);
		out.writeString(this.stubbed ? "true":"false");
		out.writeParcelable(this.link, 0);
	}

	public static final Parcelable.Creator<StubItem> CREATOR
		= new Parcelable.Creator<StubItem>() {
			public StubItem createFromParcel(Parcel in) {
				return new StubItem(in);
			}

			public StubItem[] newArray(int size) {
				return new StubItem[size];
			}
	};
    
	private StubItem(Parcel in) {
		id = in.readString();
		title = in.readString();
		text = in.readString();
		// equalsIgnoreCase accepts "true" in any letter case; every other string becomes false.
		stubbed = in.readString().equalsIgnoreCase("true");
		// Passing StubItemLink's class loader lets readParcelable find that class's CREATOR.
		link = in.readParcelable(StubItemLink.class.getClassLoader());
	}
}
