/*
 * Maps one Instagram post between the current row of a database cursor and ContentValues. The
 * nested user and image objects are each stored as Gson JSON text in a single column and parsed
 * back into objects when the row is read. A null or empty cursor gives back a new item with its
 * fields left at their defaults.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * It is a DTO for a Social Instagram item.
 *
 */

public class SocialInstagramItem {
	
	@SerializedName("order")	public int order;
	@SerializedName("user")	    public SocialIGUserItem user;	
	@SerializedName("image")    public SocialIGImageItem image;
	@SerializedName("id")    	public String id;
	
	public static SocialInstagramItem fromCursor(Cursor cursor) {
		SocialInstagramItem item = new SocialInstagramItem();
		
		if (cursor != null && cursor.getCount() != 0) {					
			// The column is "_order", not "order"; getContentValues writes the same name, so the
			// two must change together.
			item.order = cursor.getInt( cursor.getColumnIndex("_order"));
			String sUser = cursor.getString( cursor.getColumnIndex("user"));			
			
			// A null user column leaves user null instead of handing null to Gson; the image
			// column below is treated the same way.
			if (sUser != null){
				item.user = new Gson().fromJson(sUser, SocialIGUserItem.class);
			}
			
			item.id = cursor.getString( cursor.getColumnIndex("id") );			
			
			String sImage = cursor.getString( cursor.getColumnIndex("image"));
			if (sImage != null){
				item.image = new Gson().fromJson(sImage, SocialIGImageItem.class);
			}
		}
		return item;
	}
	
	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put( "_order", this.order );
		ret.put( "user"  , new Gson().toJson(this.user) );
		ret.put( "id", this.id );
		ret.put( "image", new Gson().toJson(this.image) );			
		
		return ret;
	}
	
}
