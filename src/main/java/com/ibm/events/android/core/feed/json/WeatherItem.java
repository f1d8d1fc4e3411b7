/*
 * Holds one weather snapshot (an update string plus day, hour and current sections) and converts
 * it between an Android Parcel, a database Cursor row and ContentValues for writing a row. In the
 * database form each section is a Gson JSON string in the day, hour and current columns, with the
 * update string in _update. That means getContentValues and fromCursor must agree on these column
 * names. The parcel form writes the fields in a fixed order that the Parcel constructor reads
 * back.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class WeatherItem implements Parcelable {

  public String update;
  public WeatherDayParentItem day;
  public WeatherHourParentItem hour;
  public WeatherCurrentItem current;

  public WeatherItem () {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, so changing one order without
   * the other puts values into the wrong fields.
   */
  protected WeatherItem (Parcel in) {
    update = in.readString();
    day = in.readParcelable(WeatherDayParentItem.class.getClassLoader());
    hour = in.readParcelable(WeatherHourParentItem.class.getClassLoader());
    current = in.readParcelable(WeatherCurrentItem.class.getClassLoader());
  }

  @Override
  public void writeToParcel ( Parcel dest, int flags ) {
    dest.writeString(update);
    dest.writeParcelable(day, flags);
    dest.writeParcelable(hour, flags);
    dest.writeParcelable(current, flags);
  }

  @Override
  public int describeContents () {
    return 0;
  }

  public static final Creator<WeatherItem> CREATOR = new Creator<WeatherItem>() {
    @Override
    public WeatherItem createFromParcel ( Parcel in ) {
      return new WeatherItem(in);
    }

    @Override
    public WeatherItem[] newArray ( int size ) {
      return new WeatherItem[size];
    }
  };

  /**
   * A null or empty cursor gives an item whose fields are all null instead of an error. Otherwise
   * it reads the cursor's current position, so the caller must already have moved onto a row. A
   * section column that is null or empty leaves that section null.
   */
  public static WeatherItem fromCursor ( Cursor cursor ) {
    WeatherItem mItem = new WeatherItem();
    if( cursor == null || cursor.getCount() == 0 ) {
      return mItem;
    }

    mItem.update = cursor.getString(cursor.getColumnIndex("_update"));
    String mDay = cursor.getString(cursor.getColumnIndex("day"));
    if( mDay != null && !mDay.isEmpty() ) {
      mItem.day = new Gson().fromJson(mDay, WeatherDayParentItem.class);
    }
    String mCurrent = cursor.getString(cursor.getColumnIndex("current"));
    if( mCurrent != null && !mCurrent.isEmpty() ) {
      mItem.current = new Gson().fromJson(mCurrent, WeatherCurrentItem.class);
    }
    String mHourList = cursor.getString(cursor.getColumnIndex("hour"));
    if( mHourList != null && !mHourList.isEmpty() ) {
      mItem.hour = new Gson().fromJson(mHourList, WeatherHourParentItem.class);
    }
    return mItem;
  }

  public ContentValues getContentValues () {
    Gson gson = new Gson();
    ContentValues values = new ContentValues();
    values.put("_update", update);
    // Gson turns a null section into the string "null", which fromCursor then parses back to null.
    values.put("day", gson.toJson(day));
    values.put("hour", gson.toJson(hour));
    values.put("current", gson.toJson(current));
    return values;
  }

}
