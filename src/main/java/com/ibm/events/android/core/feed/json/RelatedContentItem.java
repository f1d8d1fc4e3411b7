package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * It is a DTO for a related content items.
 * Related content is handled as a <b>flat</b> list of items.
 * All items have the same struct, but some of them have <i>extra</i> properties (like {@link #TYPE_HEADING}).
 *
 */
public class RelatedContentItem implements Parcelable {
	
	//related type node using to show headings in adapters 
	public static final String TYPE_HEADING = "heading";
	public static final String TYPE_MESSAGE = "message";
	// the following types work as a key to get the data
	// from the adapter's point of view they all are related content items
	public static final String TYPE_ARTICLE = "articles";
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_GALLERY = "galleries";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_VIDEO_LEADERBOARD = "video_leaderboard";
	public static final String TYPE_VIDEO_SHOT_HIGHLIGHT = "video_shot_highlight";
	public static final String TYPE_VIDEO_REPLAY = "video_replay";
	public static final String TYPE_PLAYER_CARD = "player_card";
	
	//extras
	public static final String EXTRA_CAPTION = "caption";
	public static final String EXTRA_CREDIT = "credit";
	public static final String EXTRA_VIDEO   = "video-android";
	public static final String EXTRA_SORT   = "sort";
	public static final String EXTRA_SUBTYPE = "subtype";
	
	@SerializedName("title")     public String title;
	@SerializedName("contentId") public String contentId;
	@SerializedName("date")      public String date;
	@SerializedName("published") public String published;
	@SerializedName("type")      public String type;
	@SerializedName("thumb")     public String thumb;
	@SerializedName("cmsId")     public String cmsId;
	@SerializedName("url")       public String url;
	
	/**
	 * Optional per-item properties keyed by the EXTRA_ constants; null for items from the
	 * no-argument constructor or rows without extras.
	 */
	@SerializedName("extradata") public HashMap<String, String> extras;
		
	public GolfScoreItem golfPlayerScore;
	
	/**
	 * One shared Gson instance serves fromCursor; Gson can be reused across calls.
	 */
	private static Gson gson = new Gson();
	
	public RelatedContentItem(){}
	
	/*
	 * Used for special types creation  like {@link #TYPE_MESSAGE} {@link #TYPE_HEADING}
	 * 
	 */
	public RelatedContentItem( String relatedType, String title ) {
		// Special items carry their kind in extras under EXTRA_SUBTYPE; the type field stays null.
		this.extras = new HashMap<String, String>();
		extras.put( EXTRA_SUBTYPE, relatedType );		
		this.title = title;
	}
	
	/*
	 * Used for a player card item
	 * 
	 */
	public RelatedContentItem( GolfScoreItem playerScore ) {
		// Player cards are marked the same way, with TYPE_PLAYER_CARD as subtype and the score
		// object attached.
		this.extras = new HashMap<String, String>();
		extras.put( EXTRA_SUBTYPE, TYPE_PLAYER_CARD );		
		this.golfPlayerScore = playerScore;
	}

	/**
	 * Reads the current row; a null or empty cursor returns an item with every field null. Extras
	 * are stored as a JSON object string and decoded back into a map.
	 */
	public static RelatedContentItem fromCursor( Cursor cursor) {
		RelatedContentItem mItem = new RelatedContentItem();
		
		if (cursor != null && cursor.getCount() != 0) {		
			mItem.title     = cursor.getString( cursor.getColumnIndex( "title" ));
			mItem.contentId = cursor.getString( cursor.getColumnIndex( "contentId" ));
			mItem.published = cursor.getString( cursor.getColumnIndex( "published" ));
			mItem.date      = cursor.getString( cursor.getColumnIndex( "date" ));
			mItem.type      = cursor.getString( cursor.getColumnIndex( "type" ));
			mItem.thumb     = cursor.getString( cursor.getColumnIndex( "thumb" ));
			mItem.cmsId     = cursor.getString( cursor.getColumnIndex( "cmsId" ));
			mItem.url       = cursor.getString( cursor.getColumnIndex( "url" ));
			
			String mExtras = cursor.getString(cursor.getColumnIndex("extras"));
			// A stored "null" string passes this check; Gson then returns null, so extras ends up
			// null either way.
			if (mExtras != null) {
				mItem.extras = gson.fromJson(mExtras, new TypeToken<HashMap<String, String>>(){}.getType());
			}
		}
		return mItem;
	}
	
	public ContentValues getContentValues() {
		Gson gson = new Gson();
		ContentValues ret = new ContentValues();
		ret.put("title",     this.title);
		ret.put("contentId", this.contentId);
		ret.put("published", this.published);		
		ret.put("date",      this.date);
		ret.put("type",      this.type);
		ret.put("thumb",     this.thumb);
		ret.put("cmsId",     this.cmsId);
		ret.put("url",       this.url);		
		
		// Null extras serialize to the text "null", and a map such as {subtype=heading} to
		// {"subtype":"heading"}; fromCursor reverses both.
		String extraItems = gson.toJson(this.extras);
		ret.put("extras", extraItems);
		
		return ret;
	}

	@Override
	public int describeContents() { return 0; }

	/**
	 * Writes the eight string fields, then the extras and the golf score as JSON strings, in a fixed
	 * order that the Parcel constructor reads back one for one.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString( title );
		out.writeString( contentId );
		out.writeString( published );
		out.writeString( date );
		out.writeString( type );
		out.writeString( thumb );
		out.writeString( cmsId );
		out.writeString( url );
		out.writeString( gson.toJson( extras ) );
		out.writeString( gson.toJson( golfPlayerScore ) );
	}
	
	public static final Parcelable.Creator<RelatedContentItem> CREATOR
    	= new Parcelable.Creator<RelatedContentItem>() {
    		public RelatedContentItem createFromParcel(Parcel in) {
    			return new RelatedContentItem(in);
    		}

    		public RelatedContentItem[] newArray(int size) {
    			return new RelatedContentItem[size];
    		}
	};

	/**
	 * Must read in the same order writeToParcel wrote.
	 */
	private RelatedContentItem(Parcel in) {
		title = in.readString();
		contentId = in.readString();
		published = in.readString();
		date = in.readString();
		type = in.readString();
		thumb = in.readString();
		cmsId = in.readString();
		url = in.readString();
		extras = gson.fromJson(in.readString(), new TypeToken<HashMap<String, String>>(){}.getType());
		golfPlayerScore = gson.fromJson(in.readString(), GolfScoreItem.class);
	}
}
