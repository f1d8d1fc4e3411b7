package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * It is a DTO for a Stub Link item, used for Stub item.
 * A link is a single text and url pair.
 *
 */
public class StubItemLink implements Parcelable {
	@SerializedName("url")	 public String url;
	@SerializedName("text")	 public String text;
	
	public int describeContents() { return 0; }
	
	/**
	 * text is written before url, the reverse of field order; the Parcel constructor reads text
	 * first to match.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.text);
		out.writeString(this.url);
	}
	
    /**
     * There is no public constructor, so instances come from Gson or this creator.
     */
    public static final Parcelable.Creator<StubItemLink> CREATOR
    	= new Parcelable.Creator<StubItemLink>() {
    		public StubItemLink createFromParcel(Parcel in) {
    			return new StubItemLink(in);
    		}
    		
    		public StubItemLink[] newArray(int size) {
    			return new StubItemLink[size];
    		}
            
    };
    
    private StubItemLink(Parcel in) {
    	text  = in.readString();
    	url = in.readString();
    }
}
