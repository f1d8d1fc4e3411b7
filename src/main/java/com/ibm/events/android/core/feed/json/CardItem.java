/*
 * Represents one feed card and moves it between JSON (through Gson annotations), a database row,
 * ContentValues, an array row and an Android Parcel. The images map is stored in the row as JSON
 * text and parsed again with a shared Gson instance. The other fields map one to one onto columns,
 * and fromCursor and getContentValues keep the column names in step. getCardId builds a key from
 * the card type and one content id, and getComparator sorts cards newest first by epoch.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 */
package com.ibm.events.android.core.feed.json;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.Comparator;
import java.util.HashMap;

public class CardItem implements Parcelable {

	public static final String KEY_IMAGE1 = "team1";
	public static final String KEY_IMAGE2 = "team2";
	public static final String KEY_IMAGE3 = "team3";
	public static final String KEY_IMAGE4 = "team4";
	/**
	 * Values for cardType; of these, only TYPE_UPSET is tested in this class, by getCardId.
	 */
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_TWEET = "tweet";
	public static final String TYPE_UPSET = "upset";
	/**
	 * These codes are strings too, so they are compared with equals against cardType, not by
	 * numeric value.
	 */
	public static final String TYPE_HOME = "0";
	public static final String TYPE_GALLERY = "1";
	public static final String TYPE_NEWS = "3";
	public static final String TYPE_VIDEO = "4";
	public static final String TYPE_RESULTS = "5";
	public static final String TYPE_BLOG = "6";
	public static final String TYPE_FAVORITES = "7";
	public static final String TYPE_PLAYER = "8";
	public static final String TYPE_MESSAGE = "9";
	public static final String TYPE_LIVE = "10";
	public static final String TYPE_AUDIO = "11";
	public static final String TYPE_SHOP = "12";
	public static final String TYPE_LAST = "13";

	@SerializedName("cardType")
	public String cardType;
	@SerializedName("primaryContentId")
	public String primaryContentId;
	@SerializedName("secondaryContentId")
	public String secondaryContentId;
	@SerializedName("epoch")
	public long epoch;
	@SerializedName("longDate")
	public String longDate;
	@SerializedName("displayTime")
	public String displayTime;
	@SerializedName("clickCount")
	public int clickCount;
	@SerializedName("headerText")
	public String headerText;
	@SerializedName("bodyText")
	public String bodyText;
	@SerializedName("bodyImageAddress")
	public String bodyImageAddress;
	@SerializedName("bodyLinkTargetAddress")
	public String bodyLinkTargetAddress;
	@SerializedName("forceShow")
	public boolean forceShow;
	@SerializedName("playerIds")
	public String playerIds;
	@SerializedName("matchId")
	public String matchId;
	@SerializedName("title")
	public String title;
	@SerializedName("copy")
	public String copy;
	@SerializedName("images")
	public HashMap<String, String> images;

	/**
	 * Set only through the second constructor; neither getContentValues nor writeToParcel writes
	 * it, so it lives only in memory.
	 */
	public Object data;

	public CardItem() {

	}

	/**
	 * Sets the display fields and leaves data null; clickCount, forceShow, playerIds, matchId,
	 * title, copy and images keep their defaults.
	 */
	public CardItem(final String cardType, final String primaryContentId,
			final String secondaryContentId, final long epoch, final String longDate,
			final String displayTime, final String headerText,
			final String bodyText, final String bodyImageAddress,
			final String bodyLinkTargetAddress) {
		super();
		this.cardType = cardType;
		this.primaryContentId = primaryContentId;
		this.secondaryContentId = secondaryContentId;
		this.epoch = epoch;
		this.longDate = longDate;
		this.displayTime = displayTime;
		this.headerText = headerText;
		this.bodyText = bodyText;
		this.bodyImageAddress = bodyImageAddress;
		this.bodyLinkTargetAddress = bodyLinkTargetAddress;
		this.data = null;
	}

	/**
	 * Same as the constructor above, but also attaches a caller-supplied data object.
	 */
	public CardItem(final String cardType, final String primaryContentId,
			final String secondaryContentId, final long epoch, final String longDate,
			final String displayTime, final String headerText,
			final String bodyText, final String bodyImageAddress,
			final String bodyLinkTargetAddress, final Object data) {
		super();
		this.cardType = cardType;
		this.primaryContentId = primaryContentId;
		this.secondaryContentId = secondaryContentId;
		this.epoch = epoch;
		this.longDate = longDate;
		this.displayTime = displayTime;
		this.headerText = headerText;
		this.bodyText = bodyText;
		this.bodyImageAddress = bodyImageAddress;
		this.bodyLinkTargetAddress = bodyLinkTargetAddress;
		this.data = data;
	}

	/*
	 * Upset cards are identified by their match, all others by their primary
	 * content id.
	 */
	public String getCardId() {
		// cardType must be non-null, since equals is called on it. Example: cardType "upset" with
		// matchId "m1" gives "upset_m1", while cardType "3" with primaryContentId "abc" gives
		// "3_abc".
		return (cardType.equals(CardItem.TYPE_UPSET) ? cardType + "_" + matchId
				: cardType + "_" + primaryContentId);
	}

	/**
	 * One Gson instance shared by every card for the images JSON.
	 */
	private static Gson gson = new Gson();

	/**
	 * Reads the current row in place without moving the cursor; a null or empty cursor gives a
	 * blank card with all fields at their defaults.
	 */
	public static CardItem fromCursor(final Cursor cursor) {
		final CardItem mItem = new CardItem();
		if (cursor == null || cursor.getCount() == 0)
			return mItem;

		mItem.cardType = cursor.getString(cursor
				.getColumnIndex("cardType"));
		mItem.primaryContentId = cursor.getString(cursor
				.getColumnIndex("primary_content_id"));
		mItem.secondaryContentId = cursor.getString(cursor
				.getColumnIndex("secondary_content_id"));
		mItem.epoch = cursor.getLong(cursor
				.getColumnIndex("epoch"));
		mItem.longDate = cursor.getString(cursor
				.getColumnIndex("long_date"));
		mItem.displayTime = cursor.getString(cursor
				.getColumnIndex("display_time"));
		mItem.clickCount = cursor.getInt(cursor
				.getColumnIndex("click_count"));

		mItem.headerText = cursor.getString(cursor
				.getColumnIndex("header_text"));
		mItem.bodyText = cursor.getString(cursor
				.getColumnIndex("body_text"));
		mItem.bodyImageAddress = cursor.getString(cursor
				.getColumnIndex("body_image"));
		mItem.bodyLinkTargetAddress = cursor.getString(cursor
				.getColumnIndex("body_link"));

		// The row holds force_show as an integer; only 1 maps to true, and every other value gives
		// false.
		mItem.forceShow = cursor.getInt(cursor
				.getColumnIndex("force_show")) == 1 ? true : false;
		mItem.playerIds = cursor.getString(cursor
				.getColumnIndex("playerIds"));
		mItem.matchId = cursor.getString(cursor
				.getColumnIndex("matchId"));
		mItem.title = cursor.getString(cursor
				.getColumnIndex("title"));
		mItem.copy = cursor.getString(cursor
				.getColumnIndex("copy"));

		final String mImages = cursor.getString(cursor
				.getColumnIndex("images"));

		// A null images column leaves the map null; the TypeToken keeps the HashMap<String,
		// String> generic type for Gson.
		if (mImages != null)
			mItem.images = gson.fromJson(mImages,
					new TypeToken<HashMap<String, String>>() {
					}.getType());

		return mItem;
	}

	/**
	 * Copies the cursor's current row into an array, taking values from the cursor and not from
	 * this object; slot order must match the target columns. The array length is the cursor's
	 * column count, which must cover the 18 fixed slots.
	 */
	public Object[] toObjectArray(final Cursor cursor) {
		final Object ret[] = new Object[cursor.getColumnCount()];
		int index = 0;
		ret[index++] = "-1";
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("cardType"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("primary_content_id"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("secondary_content_id"));
		// Epoch, click count and force_show go in as long and int values; the rest go in as
		// strings.
		ret[index++] = cursor.getLong(cursor
				.getColumnIndex("epoch"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("long_date"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("display_time"));
		ret[index++] = cursor.getInt(cursor
				.getColumnIndex("click_count"));

		ret[index++] = cursor.getString(cursor
				.getColumnIndex("header_text"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("body_text"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("body_image"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("body_link"));

		ret[index++] = cursor.getInt(cursor
				.getColumnIndex("force_show"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("playerIds"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("matchId"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("title"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("copy"));
		ret[index++] = cursor.getString(cursor
				.getColumnIndex("images"));

		// Adds one more slot only when an "Ordering" column is found above position zero.
		if (cursor.getColumnIndex("Ordering") > 0) {
			ret[index++] = cursor.getString(cursor
					.getColumnIndex("Ordering"));
		}

		return ret;
	}

	/**
	 * Column names mirror fromCursor; images becomes JSON text, and a null map becomes the text
	 * "null", which fromCursor parses back to null.
	 */
	public ContentValues getContentValues() {
		final ContentValues cv = new ContentValues();
		cv.put("cardType", cardType);
		cv.put("primary_content_id", primaryContentId);
		cv.put("secondary_content_id", secondaryContentId);
		cv.put("epoch", epoch);
		cv.put("long_date", longDate);
		cv.put("display_time", displayTime);
		cv.put("click_count", clickCount);

		cv.put("header_text", headerText);
		cv.put("body_text", bodyText);
		cv.put("body_image", bodyImageAddress);
		cv.put("body_link", bodyLinkTargetAddress);

		// Saved as a boolean, which SQLite keeps as 1 or 0, matching the integer check in
		// fromCursor.
		cv.put("force_show", forceShow);
		cv.put("playerIds", playerIds);
		cv.put("matchId", matchId);
		cv.put("title", title);
		cv.put("copy", copy);
		cv.put("images", gson.toJson(images));

		return cv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Required by Parcelable; rebuilds a card through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
		public CardItem createFromParcel(final Parcel in) {
			return new CardItem(in);
		}

		public CardItem[] newArray(final int size) {
			return new CardItem[size];
		}
	};

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// The write order here is the read order in the private constructor, so adding or moving a
		// field means changing both; images and data are not written and arrive unset.
		out.writeString(cardType);
		out.writeString(primaryContentId);
		out.writeString(secondaryContentId);
		out.writeLong(epoch);
		out.writeString(longDate);
		out.writeString(displayTime);
		out.writeInt(clickCount);
		out.writeString(headerText);
		out.writeString(bodyText);
		out.writeString(bodyImageAddress);
		out.writeString(bodyLinkTargetAddress);
		// The flag is written as the text "true" or "false", never null, so the reader's equals
		// call always has a string to test.
		out.writeString(forceShow ? "true" : "false");
		out.writeString(playerIds);
		out.writeString(matchId);
		out.writeString(title);
		out.writeString(copy);
	}

	private CardItem(final Parcel in) {
		cardType = in.readString();
		primaryContentId = in.readString();
		secondaryContentId = in.readString();
		epoch = in.readLong();
		longDate = in.readString();
		displayTime = in.readString();
		clickCount = in.readInt();
		headerText = in.readString();
		bodyText = in.readString();
		bodyImageAddress = in.readString();
		bodyLinkTargetAddress = in.readString();
		// Any text other than "true" reads as false.
		forceShow = in.readString().equals("true") ? true : false;
		playerIds = in.readString();
		matchId = in.readString();
		title = in.readString();
		copy = in.readString();
	}

	/**
	 * Sorts by epoch in descending order, newest first. For epochs 100 and 200, compare returns
	 * -(-1) = 1, so the card with epoch 200 comes first.
	 */
	public static Comparator<CardItem> getComparator() {
		return new Comparator<CardItem>() {
			@Override
			public int compare(final CardItem I1, final CardItem I2) {
				return -Long.valueOf(I1.epoch).compareTo(
						Long.valueOf(I2.epoch));
			}
		};
	}
}
