/*
 * Carries one player's profile and moves it between three forms: a Gson-parsed feed object, a
 * database row (fromCursor, getContentValues, toObjectArray) and an Android Parcel. The id, name
 * and country fields are inherited from BasePlayer, and this class adds the physical, seeding,
 * ranking and match-stat fields. Database column names are snake_case and do not always match the
 * JSON keys, so the cursor and ContentValues code keep their own shared set of column names. A
 * parcel holds the parent's fields followed by this class's, and the Parcel constructor must read
 * them back in that same order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PlayerItem is a DTO for player data.
 * 
 * it extends BasePlayer so the common items are defined in one place
 * no matter which struct references the info 
 * 
 */
public class PlayerItem extends BasePlayer {
	
	@SerializedName("height")    public String height;
	@SerializedName("weight")    public String weight;
	@SerializedName("bio_image") public String bioImage;
	@SerializedName("birth_date") public String birthDate;
	@SerializedName("birth_place") public String birthPlace;
	/**
	 * getContentValues puts this as a Boolean, fromCursor reads it back as an int compared with 1,
	 * and a parcel carries it as the string "true" or "false".
	 */
	@SerializedName("seed")      public boolean seed;
	@SerializedName("seedValue") public String seedValue;
	@SerializedName("singles_rank") public String singlesRank;
	/**
	 * The JSON key uses hyphens, but the database column read and written below is
	 * career_prize_money.
	 */
	@SerializedName("career-prize-money") public String careerPrizeMoney;
	@SerializedName("gender")    public String gender;
	@SerializedName("plays")     public String plays;
	/**
	 * The JSON key and the database column are both turned_pro; only the field name differs.
	 */
	@SerializedName("turned_pro") public String yearWentPro;
	@SerializedName("residence") public String residence;
	@SerializedName("maxServe")  public String maxServe;
	@SerializedName("timeOnCourt") public String timeOnCourt;	
	
	public PlayerItem() {}
	
	/**
	 * Reads the cursor's current row without moving it, so the caller must position the cursor
	 * first. A null or empty cursor gives back a new item with its fields left at their defaults,
	 * not null.
	 */
	public static PlayerItem fromCursor( Cursor cursor ) {
		PlayerItem mItem = new PlayerItem();
		
		if (cursor != null && cursor.getCount() != 0) {
			mItem.id                = cursor.getString( cursor.getColumnIndex( "id" ));
			mItem.lastName          = cursor.getString( cursor.getColumnIndex( "last_name" ));
			mItem.firstName         = cursor.getString( cursor.getColumnIndex( "first_name" ));
			mItem.plays             = cursor.getString( cursor.getColumnIndex( "plays" ));
			mItem.yearWentPro       = cursor.getString( cursor.getColumnIndex( "turned_pro" ));
			mItem.residence         = cursor.getString( cursor.getColumnIndex( "residence" ));
			mItem.country           = cursor.getString( cursor.getColumnIndex( "country" ));
			mItem.countryLong       = cursor.getString( cursor.getColumnIndex( "country_long" ));
			// Only a stored integer of 1 gives true; 0 or any other value gives false.
			mItem.seed              = cursor.getInt( cursor.getColumnIndex( "seed" )) == 1;
			mItem.seedValue         = cursor.getString( cursor.getColumnIndex( "seedValue" ));
			mItem.bioImage          = cursor.getString( cursor.getColumnIndex( "bio_image" ));
			mItem.birthDate         = cursor.getString( cursor.getColumnIndex( "birth_date" ));
			mItem.birthPlace        = cursor.getString( cursor.getColumnIndex( "birth_place" ));
			mItem.height            = cursor.getString( cursor.getColumnIndex( "height" ));
			mItem.weight            = cursor.getString( cursor.getColumnIndex( "weight" ));
			mItem.singlesRank       = cursor.getString( cursor.getColumnIndex( "singles_rank" ));
			mItem.careerPrizeMoney  = cursor.getString( cursor.getColumnIndex( "career_prize_money" ));
			mItem.gender            = cursor.getString( cursor.getColumnIndex( "gender" ));
			mItem.maxServe          = cursor.getString( cursor.getColumnIndex( "max_serve" ));
			mItem.timeOnCourt       = cursor.getString( cursor.getColumnIndex( "time_on_court" ));		
		}
		
		return mItem;
	}
	
	/**
	 * Builds the row for an insert or update under the same column names that fromCursor reads, so
	 * every field written here can be read back from the database.
	 */
	public ContentValues getContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("id", id);		
		ret.put("last_name", this.lastName);
		ret.put("first_name", this.firstName);
		ret.put("plays", this.plays);
		ret.put("turned_pro", this.yearWentPro);
		ret.put("residence", this.residence);
		ret.put("country", this.country);
		ret.put("seed", this.seed);
		ret.put("seedValue", this.seedValue);
		ret.put("bio_image", this.bioImage);
		ret.put("birth_date", this.birthDate);		
		ret.put("birth_place", this.birthPlace);
		ret.put("height", this.height);
		ret.put("weight", this.weight);
		ret.put("country_long", this.countryLong);
		ret.put("singles_rank", this.singlesRank);		
		ret.put("career_prize_money", this.careerPrizeMoney);		
		ret.put("gender", this.gender);
		ret.put("max_serve", this.maxServe);		
		ret.put("time_on_court", this.timeOnCourt);
		
		return ret;
	}
	
	/**
	 * Copies the cursor's current row into an array sized to the cursor's column count. Slot 0 is
	 * a filler, and the profile columns follow in this fixed order, each read as a string (seed
	 * included), wherever they sit in the cursor.
	 */
	public Object[] toObjectArray(Cursor cursor) {
		
		Object[] ret = new Object[ cursor.getColumnCount() ];
		
		int i = 0;
		//first item is a placeholder only, not part of PlayerItem
		ret[i++] = "-1";
		ret[i++] = cursor.getString( cursor.getColumnIndex( "id" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "first_name" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "last_name" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "plays" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "turned_pro" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "residence" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "country" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "seed" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "seedValue" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "bio_image" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "birth_date" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "birth_place" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "height" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "weight" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "country_long" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "singles_rank" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "career_prize_money" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "gender" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "max_serve" ));
		ret[i++] = cursor.getString( cursor.getColumnIndex( "time_on_court" ));
		
		// Ordering is appended only when that column is found at an index above 0; any array slots
		// past the last value written stay null.
		if (cursor.getColumnIndex("Ordering") > 0) {
			ret[i++] = cursor.getString( cursor.getColumnIndex( "Ordering" ));
		}

		return ret;
	}
    @Override
    public void writeToParcel(Parcel out, int flags) {
		// The parent's fields go first, which is why the Parcel constructor calls super(in) before
		// reading anything else.
		super.writeToParcel(out, flags);  
        
        // Written as a string so that the Parcel constructor can restore it with equals("true").
        out.writeString( seed ? "true":"false" );
        out.writeString( seedValue );
        out.writeString( bioImage );
        out.writeString( birthDate );
        out.writeString( birthPlace );
        out.writeString( height );
        out.writeString( weight );
        out.writeString( singlesRank );
        out.writeString( careerPrizeMoney );
        out.writeString( gender );
        out.writeString( plays );
        out.writeString( yearWentPro );
        out.writeString( residence );
        out.writeString( maxServe );
        out.writeString( timeOnCourt );
    }
    
    /**
     * Android calls this to rebuild a single item or an array of items from a Parcel.
     */
    public static final Parcelable.Creator<PlayerItem> CREATOR
            = new Parcelable.Creator<PlayerItem>() {
        public PlayerItem createFromParcel(Parcel in) {
            return new PlayerItem(in);
        }

        public PlayerItem[] newArray(int size) {
            return new PlayerItem[size];
        }
    };
    
    /**
     * Reads the same sequence that writeToParcel writes; adding or moving a field on only one side
     * would shift every later value.
     */
    public PlayerItem(Parcel in) {
    	super(in);
    	
        // writeToParcel always writes "true" or "false" here, so a parcel it produced never gives
        // null at this point.
        seed = in.readString().equals("true");
        seedValue         = in.readString();
        bioImage          = in.readString();
        birthDate         = in.readString();
        birthPlace        = in.readString();
        height            = in.readString();
        weight            = in.readString();
        singlesRank       = in.readString();
        careerPrizeMoney  = in.readString();
        gender            = in.readString();
        plays             = in.readString();
        yearWentPro       = in.readString();
        residence         = in.readString();
        maxServe          = in.readString();
        timeOnCourt       = in.readString();
    }
}
