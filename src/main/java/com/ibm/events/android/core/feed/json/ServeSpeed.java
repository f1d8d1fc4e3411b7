/*
 * Carries a serve speed as two strings, in km/h and mph, and moves it through an Android Parcel by
 * writing and reading them in the same order.
 */
package com.ibm.events.android.core.feed.json;

import android.os.Parcel;
import android.os.Parcelable;

public class ServeSpeed implements Parcelable {
	/**
	 * Both values start as empty strings rather than null.
	 */
	public String kmph = "";
	public String mph = "";
	
	public ServeSpeed() {}
	/**
	 * Reads kmph and then mph, the order writeToParcel writes them.
	 */
	public ServeSpeed( Parcel in) {
		this.kmph = in.readString();
		this.mph  = in.readString();
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString( this.kmph );
		out.writeString( this.mph  );		
	}
	
	public static final Parcelable.Creator<ServeSpeed> CREATOR
	= new Parcelable.Creator<ServeSpeed>() {
			public ServeSpeed createFromParcel(Parcel in) {
				return new ServeSpeed( in );
			}

			public ServeSpeed[] newArray(int size) {
				return new ServeSpeed[size];
			}
	};	
}
