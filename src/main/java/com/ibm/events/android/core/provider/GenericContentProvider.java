/*
 * Serves one SQLite database through Android's ContentProvider interface. For insert, delete,
 * update and unmatched queries, the table name is the URI's last path segment. A static
 * UriMatcher, filled in by the constructor, maps filter, search, sort and date URI shapes to
 * integer codes. query switches on that code to build a WHERE clause with SQLiteQueryBuilder or,
 * for the golf score tables, a complete raw SELECT, reading search text and ids from path segments
 * of a quote-escaped copy of the URI. A read/write lock pairs builder-based queries with updates,
 * and bulkInsert and applyBatch notify observers of the URI they changed.
 */
package com.ibm.events.android.core.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.core.feed.json.GolfScoreItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The base generic content provider.
 * 
 */
@SuppressLint("Registered")
public class GenericContentProvider extends ContentProvider {

	/**
	 * Created in onCreate and used by every query, insert, update and delete, so none of them may
	 * run before onCreate.
	 */
	protected DatabaseHelper mHelper;

	/** Content Provider type constants **/

	public static final String CONTENT_AUTHORITY = "com.ibm.events.android.core.providers";

	/**
	 * Root of every URI this provider answers; appending a table name to it gives a URI that the
	 * default query branch and the insert, update and delete methods read as that table.
	 */
	public static final Uri BASE_CONTENT_URI = Uri
			.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * The constructor registers every pattern under the authority this returns, so URIs whose
	 * authority differs from this value never match a filter code.
	 */
	public String getContentAuthority() {
		return "com.ibm.events.android.core.providers";
	}

	public static Uri getUriForTable(String table) {
		return BASE_CONTENT_URI.buildUpon().appendPath(table).build();
	}

	/**
	 * Returns a copy of the uri whose path segments have single quotes
	 * doubled, so they can be placed inside SQL string literals.
	 */
	private static Uri escapeQuotes(Uri uri) {
		// Clearing the path and re-appending each decoded segment keeps scheme, authority and
		// query, while segment boundaries stay where they were.
		Uri.Builder builder = uri.buildUpon().path(null);
		for (String segment : uri.getPathSegments()) {
			// For example, a search segment O'Hara becomes O''Hara, so it reads as one literal
			// once it sits between the single quotes the query branches put around it.
			builder.appendPath(segment.replace("'", "''"));
		}
		return builder.build();
	}

	/**
	 * Returns the table name as a quoted SQL identifier, with embedded
	 * double quotes doubled.
	 */
	private static String quoteTable(String table) {
		// A null name passes through as null rather than becoming an empty quoted identifier.
		if (table == null)
			return null;
		// For example, players becomes "players", and a name my"tab becomes "my""tab", so the
		// segment is read as one identifier rather than as SQL.
		return "\"" + table.replace("\"", "\"\"") + "\"";
	}

	public static final String ACTION_FILTER = "filter/";

	public static final String ACTION_FILTER_ESPN = "filter/espn";
	public static final String ACTION_FILTER_RADIO = "filter/radio";
	public static final String ACTION_LIVE_VIDEO_FILTER_SHOW = "filter/show";
	public static final String ACTION_LIVE_VIDEO_FILTER_SHOW_NOT_GEOBLOCKED = "filter/show_not_geoblocked";
	/**
	 * Marks the segment after it as free search text; the query branches read the text from the
	 * last path segment.
	 */
	public static final String ACTION_PLAYER_SEARCH = "search/";
	public static final String ACTION_PLAYER_FILTER_SEEDS = "filter/seeds";
	public static final String ACTION_PLAYER_FILTER_WOMEN = "filter/women";
	public static final String ACTION_PLAYER_FILTER_MEN = "filter/men";
	public static final String ACTION_VIDEO_FILTER_HIGHLIGHTS = "filter/highlights";
	public static final String ACTION_VIDEO_FILTER_INTERVIEWS = "filter/interviews";
	public static final String ACTION_VIDEO_FILTER_FEATURES = "filter/features";
	public static final String ACTION_VIDEO_FILTER_MORE = "filter/more";
	public static final String ACTION_VIDEO_FILTER_NOT_LEADERBOARD = "filter/not_leaderboard";
	public static final String ACTION_VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY = "filter/not_leaderboard_or_replay";
	/**
	 * Same text as the news favourites action, so video and news favourite patterns differ only in
	 * their leading table segment.
	 */
	public static final String ACTION_VIDEO_FILTER_FAVORITES = "filter/favorites";
	public static final String ACTION_NEWS_FILTER_NEWS = "filter/news";
	public static final String ACTION_NEWS_FILTER_PHOTOS = "filter/photos";
	public static final String ACTION_NEWS_FILTER_VIDEOS = "filter/videos";
	public static final String ACTION_NEWS_FILTER_FAVORITES = "filter/favorites";
	public static final String ACTION_NEWS_FILTER_INSIGHTS = "filter/insights";
	/**
	 * Always followed by a wildcard segment that query compares with a date or toplevel_date
	 * column as plain text.
	 */
	public static final String ACTION_FILTER_DATE = "dateFilter/";
	public static final String ACTION_PLAYER_FILTER_FAVORITES = "filter_favorites/";
	/**
	 * The segment after sort/ picks the ORDER BY used by the golf score branches of query.
	 */
	public static final String ACTION_SORT = "sort/";
	public static final String ACTION_TEETIME_FILTER_ROUND_ONE = "filter/round1";
	public static final String ACTION_TEETIME_FILTER_ROUND_TWO = "filter/round2";
	public static final String ACTION_TEETIME_FILTER_ROUND_THREE = "filter/round3";
	public static final String ACTION_TEETIME_FILTER_ROUND_FOUR = "filter/round4";
	public static final String ACTION_SCHEDULE_FILTER_QUAL = "filter/qual";
	public static final String ACTION_SCHEDULE_FILTER_MAIN = "filter/main";
	/**
	 * Used as a literal segment, so only golf_scores/no_cutline matches SCORES_GOLF_NO_CUTLINE.
	 */
	public static final String ACTION_LEADERBOARD_NO_CUTLINE = "no_cutline";

	/**
	 * Match codes that the constructor pairs with URI patterns and query switches on. They must
	 * stay distinct, because a shared value would send two URI shapes to the same switch branch.
	 */
	public static final int PLAYER_GOLF_SEARCH = 105;
	public static final int PLAYER_SEARCH = 100;
	public static final int LIVE_VIDEO_FILTER_RADIO = 140;
	public static final int LIVE_VIDEO_FILTER_ESPN = 141;
	public static final int FACILITIES_GOLF_SEARCH = 400;
	public static final int PLAYER_FILTER_SEEDS = 110;
	public static final int PLAYER_FILTER_SEEDS_SEARCH = 115;
	public static final int PLAYER_FILTER_WOMEN = 120;
	public static final int PLAYER_FILTER_WOMEN_SEARCH = 125;
	public static final int PLAYER_FILTER_MEN = 130;
	public static final int PLAYER_FILTER_MEN_SEARCH = 135;
	public static final int PLAYER_FILTER_FAVORITES = 136;
	public static final int PLAYER_FILTER_FAVORITES_SEARCH = 137;
	public static final int TEETIME_FILTER_ROUND = 290;
	public static final int TEETIME_PLAYER_FILTER_ROUND = 295;
	public static final int TEETIME_PLAYER_SEARCH = 298;
	public static final int TEETIME_SEARCH = 310;
	public static final int PLAYER_GOLF_FILTER_SEARCH = 106;
	public static final int PLAYER_GOLF_FILTER = 107;
	public static final int PLAYER_GOLF_FILTER_FAV_SEARCH = 108;
	public static final int PLAYER_GOLF_FILTER_FAV = 109;
	public static final int VIDEO_FILTER_HIGHLIGHTS = 150;
	public static final int VIDEO_FILTER_INTERVIEWS = 160;
	public static final int VIDEO_FILTER_FEATURES = 165;
	public static final int VIDEO_FILTER_MORE = 170;
	public static final int VIDEO_FILTER_NOT_LEADERBOARD = 175;
	public static final int VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY = 177;
	public static final int VIDEO_FILTER_DATE_NOT_LEADERBOARD = 176;
	public static final int VIDEO_FILTER_DATE_NOT_LEADERBOARD_OR_REPLAY = 178;
	public static final int VIDEO_FILTER_DATE_INTERVIEWS = 161;
	public static final int VIDEO_FILTER_DATE_FEATURES = 166;
	public static final int VIDEO_FILTER_DATE_HIGHLIGHTS = 151;
	public static final int VIDEO_FILTER_FAVORITES = 179;
	public static final int VIDEO_FILTER_FAVORITES_DATE = 180;
	public static final int LIVE_VIDEO_FILTER_SHOW = 315;
	public static final int LIVE_VIDEO_FILTER_SHOW_NOT_GEOBLOCKED = 316;
	public static final int NEWS_GOLF_FILTER_NEWS = 190;
	public static final int NEWS_GOLF_FILTER_NEWS_DATE = 195;
	public static final int NEWS_GOLF_FILTER_PHOTOS = 200;
	public static final int NEWS_GOLF_FILTER_PHOTOS_DATE = 205;
	public static final int NEWS_GOLF_FILTER_VIDEOS = 210;
	public static final int NEWS_GOLF_FILTER_VIDEOS_DATE = 215;
	public static final int NEWS_GOLF_FILTER_INSIGHTS = 211;
	public static final int NEWS_GOLF_FILTER_INSIGHTS_DATE = 212;
	public static final int NEWS_GOLF_FILTER_DATE = 220;
	public static final int NEWS_GOLF_FILTER_FAVORITES = 230;
	public static final int NEWS_GOLF_FILTER_FAVORITES_DATE = 235;
	public static final int SCORES_GOLF_SORT_FILTER_SEARCH = 188;
	public static final int SCORES_GOLF_SORT_FILTER = 185;
	public static final int SCORES_GOLF_NO_CUTLINE = 184;
	public static final int SCORES_PAR3_GOLF_SORT = 187;
	public static final int SCORES_PAR3_GOLF_SORT_SEARCH = 186;
	public static final int SCORES_PAR3_CLOSEST_SORT = 191;
	public static final int SCORES_PAR3_CLOSEST_SEARCH = 192;
	public static final int SCORES_PAR3_CLOSEST = 193;
	public static final int NEWS_TENNIS_FILTER_FAVORITES = 440;
	public static final int NEWS_TENNIS_FILTER_FAVORITES_DATE = 441;
	public static final int NEWS_TENNIS_FILTER_DATE = 450;
	public static final int GALLERY_TENNIS_FILTER_DATE = 451;
	public static final int GALLERY_TENNIS_FILTER_FAVORITES = 452;

	public static final int UPDATES_FILTER_NEWS = 460;
	public static final int UPDATES_FILTER_PHOTOS = 470;
	public static final int UPDATES_FILTER_VIDEOS = 480;
	public static final int UPDATES_FILTER_FAVORITES = 490;

	public static final int SCHEDULE_FILTER_QUAL = 500;
	public static final int SCHEDULE_FILTER_MAIN = 510;

	// allows for the query to reading and writing of database objects

	private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	/**
	 * Both locks come from one ReentrantReadWriteLock, so several builder-based queries may hold
	 * the read lock together while an update holding the write lock excludes them.
	 */
	private final Lock readLock = rwl.readLock();
	private final Lock writeLock = rwl.writeLock();

	/**
	 * NO_MATCH sets the root code, so a URI that fits no registered pattern gives -1 and query
	 * falls to its default branch.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Fills the static matcher that query relies on. A "*" in a pattern matches any text within
	 * one path segment, so each pattern fixes how many segments a URI has and which positions
	 * carry free values.
	 */
	public GenericContentProvider() {

		sURIMatcher.addURI(getContentAuthority(), "live_video/"
				+ ACTION_FILTER_RADIO, LIVE_VIDEO_FILTER_RADIO);
		sURIMatcher.addURI(getContentAuthority(), "live_video/"
				+ ACTION_FILTER_ESPN, LIVE_VIDEO_FILTER_ESPN);
		sURIMatcher.addURI(getContentAuthority(), "live_video/"
				+ ACTION_LIVE_VIDEO_FILTER_SHOW, LIVE_VIDEO_FILTER_SHOW);
		sURIMatcher.addURI(getContentAuthority(), "live_video/"
				+ ACTION_LIVE_VIDEO_FILTER_SHOW_NOT_GEOBLOCKED,
				LIVE_VIDEO_FILTER_SHOW_NOT_GEOBLOCKED);
		// Matches players/search/<text>; the text is the last segment, which query splices into a
		// LIKE clause.
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_SEARCH + "*", PLAYER_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_players/"
				+ ACTION_PLAYER_SEARCH + "*", PLAYER_GOLF_SEARCH);
		// For example, golf_players/filter/amateur/search/smith has segments golf_players, filter,
		// amateur, search, smith, so query reads the filter at index 2 and the search text last.
		sURIMatcher.addURI(getContentAuthority(), "golf_players/"
				+ ACTION_FILTER + "*/" + ACTION_PLAYER_SEARCH + "*",
				PLAYER_GOLF_FILTER_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_players/" + ACTION_FILTER
				+ "*", PLAYER_GOLF_FILTER);
		// The wildcard after filter_favorites holds player ids joined by '|', such as 12|34, which
		// query splits into separate id clauses.
		sURIMatcher.addURI(getContentAuthority(), "golf_players/"
				+ ACTION_PLAYER_FILTER_FAVORITES + "*/"
				+ ACTION_PLAYER_SEARCH + "*", PLAYER_GOLF_FILTER_FAV_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_players/"
				+ ACTION_PLAYER_FILTER_FAVORITES + "*",
				PLAYER_GOLF_FILTER_FAV);
		// For example, golf_scores/filter/active/sort/total has segments golf_scores, filter,
		// active, sort, total, giving filter index 2 and sort index 4; the search form adds search
		// and the text at index 6.
		sURIMatcher.addURI(getContentAuthority(), "golf_scores/" + ACTION_FILTER
				+ "*/" + ACTION_SORT + "*", SCORES_GOLF_SORT_FILTER);
		sURIMatcher.addURI(getContentAuthority(), "golf_scores/" + ACTION_FILTER
				+ "*/" + ACTION_SORT + "*/" + ACTION_PLAYER_SEARCH
				+ "*", SCORES_GOLF_SORT_FILTER_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_scores/"
				+ ACTION_LEADERBOARD_NO_CUTLINE, SCORES_GOLF_NO_CUTLINE);
		// Here sort/ follows the table directly, so the sort key sits at index 2 and, in the
		// search form, the text at index 4.
		sURIMatcher.addURI(getContentAuthority(), "golf_scores_par3/"
				+ ACTION_SORT + "*", SCORES_PAR3_GOLF_SORT);
		sURIMatcher.addURI(getContentAuthority(), "golf_scores_par3/"
				+ ACTION_SORT + "*/" + ACTION_PLAYER_SEARCH + "*",
				SCORES_PAR3_GOLF_SORT_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_scores_distance_pin/"
				+ ACTION_SORT + "*", SCORES_PAR3_CLOSEST_SORT);
		sURIMatcher.addURI(getContentAuthority(), "golf_scores_distance_pin/"
				+ ACTION_SORT + "*/" + ACTION_PLAYER_SEARCH + "*",
				SCORES_PAR3_CLOSEST_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_SEEDS, PLAYER_FILTER_SEEDS);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_WOMEN, PLAYER_FILTER_WOMEN);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_MEN, PLAYER_FILTER_MEN);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_SEEDS + "/" + ACTION_PLAYER_SEARCH
				+ "*", PLAYER_FILTER_SEEDS_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_WOMEN + "/" + ACTION_PLAYER_SEARCH
				+ "*", PLAYER_FILTER_WOMEN_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "players/"
				+ ACTION_PLAYER_FILTER_MEN + "/" + ACTION_PLAYER_SEARCH + "*",
				PLAYER_FILTER_MEN_SEARCH);
		// The favourites filter for players carries no ids in the URI; query reads them from
		// FavoritesHelper instead.
		sURIMatcher.addURI(getContentAuthority(), "players/" + ACTION_FILTER + "favorites", PLAYER_FILTER_FAVORITES);
		sURIMatcher.addURI(getContentAuthority(), "players/" + ACTION_FILTER + "favorites/"
				+ ACTION_PLAYER_SEARCH + "*", PLAYER_FILTER_FAVORITES_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_HIGHLIGHTS, VIDEO_FILTER_HIGHLIGHTS);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_INTERVIEWS, VIDEO_FILTER_INTERVIEWS);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_FEATURES, VIDEO_FILTER_FEATURES);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_MORE, VIDEO_FILTER_MORE);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_NOT_LEADERBOARD,
				VIDEO_FILTER_NOT_LEADERBOARD);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY,
				VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY);
		// For example, video/filter/not_leaderboard/dateFilter/<date> adds a date test to the
		// plain not_leaderboard filter; the date is the last segment.
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_NOT_LEADERBOARD + "/"
				+ ACTION_FILTER_DATE + "*",
				VIDEO_FILTER_DATE_NOT_LEADERBOARD);
		sURIMatcher
				.addURI(getContentAuthority(), "video/"
						+ ACTION_VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY + "/"
						+ ACTION_FILTER_DATE + "*",
						VIDEO_FILTER_DATE_NOT_LEADERBOARD_OR_REPLAY);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_HIGHLIGHTS + "/" + ACTION_FILTER_DATE
				+ "*", VIDEO_FILTER_DATE_HIGHLIGHTS);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_INTERVIEWS + "/" + ACTION_FILTER_DATE
				+ "*", VIDEO_FILTER_DATE_INTERVIEWS);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_FEATURES + "/" + ACTION_FILTER_DATE
				+ "*", VIDEO_FILTER_DATE_FEATURES);
		// The wildcard holds '|'-separated values; in the dated form they sit at index 3 and the
		// date is last.
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_FAVORITES + "/*",
				VIDEO_FILTER_FAVORITES);
		sURIMatcher.addURI(getContentAuthority(), "video/"
				+ ACTION_VIDEO_FILTER_FAVORITES + "/*" + "/"
				+ ACTION_FILTER_DATE + "*", VIDEO_FILTER_FAVORITES_DATE);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_NEWS, NEWS_GOLF_FILTER_NEWS);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_PHOTOS, NEWS_GOLF_FILTER_PHOTOS);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_VIDEOS, NEWS_GOLF_FILTER_VIDEOS);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_INSIGHTS, NEWS_GOLF_FILTER_INSIGHTS);
		// Dated news with no type filter: golf_masters_now/dateFilter/<date>.
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_FILTER_DATE + "*", NEWS_GOLF_FILTER_DATE);
		sURIMatcher.addURI(
				getContentAuthority(),
				"golf_masters_now/" + ACTION_NEWS_FILTER_NEWS + "/"
						+ ACTION_FILTER_DATE + "*", NEWS_GOLF_FILTER_NEWS_DATE);
		sURIMatcher
				.addURI(getContentAuthority(), "golf_masters_now/"
						+ ACTION_NEWS_FILTER_PHOTOS + "/" + ACTION_FILTER_DATE
						+ "*", NEWS_GOLF_FILTER_PHOTOS_DATE);
		sURIMatcher
				.addURI(getContentAuthority(), "golf_masters_now/"
						+ ACTION_NEWS_FILTER_VIDEOS + "/" + ACTION_FILTER_DATE
						+ "*", NEWS_GOLF_FILTER_VIDEOS_DATE);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_INSIGHTS + "/" + ACTION_FILTER_DATE
				+ "*", NEWS_GOLF_FILTER_INSIGHTS_DATE);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_FAVORITES + "/*",
				NEWS_GOLF_FILTER_FAVORITES);
		sURIMatcher.addURI(getContentAuthority(), "golf_masters_now/"
				+ ACTION_NEWS_FILTER_FAVORITES + "/*" + "/"
				+ ACTION_FILTER_DATE + "*", NEWS_GOLF_FILTER_FAVORITES_DATE);
		sURIMatcher.addURI(getContentAuthority(), "update_items/"
				+ ACTION_NEWS_FILTER_NEWS, UPDATES_FILTER_NEWS);
		sURIMatcher.addURI(getContentAuthority(), "update_items/"
				+ ACTION_NEWS_FILTER_PHOTOS, UPDATES_FILTER_PHOTOS);
		sURIMatcher.addURI(getContentAuthority(), "update_items/"
				+ ACTION_NEWS_FILTER_VIDEOS, UPDATES_FILTER_VIDEOS);
		sURIMatcher.addURI(getContentAuthority(), "update_items/"
				+ ACTION_NEWS_FILTER_FAVORITES + "/*",
				UPDATES_FILTER_FAVORITES);
		sURIMatcher.addURI(getContentAuthority(), "golf_pairings/"
				+ ACTION_FILTER + "*/", TEETIME_FILTER_ROUND);
		sURIMatcher.addURI(getContentAuthority(), "golf_pairings/"
				+ ACTION_FILTER + "*/*", TEETIME_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "golf_pairings_players/"
				+ ACTION_FILTER + "*/", TEETIME_PLAYER_FILTER_ROUND);
		sURIMatcher.addURI(getContentAuthority(), "golf_pairings_players/"
				+ ACTION_FILTER + "*/*", TEETIME_PLAYER_SEARCH);
		// Search text for facilities is bound as selection arguments in query rather than spliced
		// into SQL.
		sURIMatcher.addURI(getContentAuthority(), "golf_facilities/"
				+ ACTION_PLAYER_SEARCH + "*", FACILITIES_GOLF_SEARCH);
		sURIMatcher.addURI(getContentAuthority(), "news/"
				+ ACTION_NEWS_FILTER_FAVORITES + "/*",
				NEWS_TENNIS_FILTER_FAVORITES);
		sURIMatcher.addURI(getContentAuthority(), "news/"
				+ ACTION_FILTER_DATE + "*", NEWS_TENNIS_FILTER_DATE);
		sURIMatcher.addURI(getContentAuthority(), "gallery/"
				+ ACTION_FILTER_DATE + "*", GALLERY_TENNIS_FILTER_DATE);
		sURIMatcher.addURI(getContentAuthority(), "gallery/"
				+ ACTION_NEWS_FILTER_FAVORITES + "/*",
				GALLERY_TENNIS_FILTER_FAVORITES);
		// Two literal schedule filters; query maps them to quals=0 and quals=1.
		sURIMatcher.addURI(getContentAuthority(), "schedules/"
				+ ACTION_SCHEDULE_FILTER_MAIN, SCHEDULE_FILTER_MAIN);
		sURIMatcher.addURI(getContentAuthority(), "schedules/"
				+ ACTION_SCHEDULE_FILTER_QUAL, SCHEDULE_FILTER_QUAL);
	}

	@Override
	public boolean onCreate() {
		// A new helper per provider instance; returning true tells the platform the provider
		// loaded.
		mHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The last segment names the table; a URI with no path segments is rejected before the
		// database is touched.
		if (uri.getLastPathSegment() == null)
			throw new IllegalArgumentException("Uri must contain table name "
					+ uri);
		final SQLiteDatabase sqlDB = mHelper.getDb();
		// Returns the number of rows removed; no lock is taken and no change notification is sent
		// here.
		int count = sqlDB.delete(quoteTable(uri.getLastPathSegment()), selection,
				selectionArgs);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the table segment itself as the type string, so .../players gives "players".
		return uri.getLastPathSegment();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			if (uri.getLastPathSegment() == null)
				throw new IllegalArgumentException(
						"Uri must contain table name " + uri);

			// The row id comes back from SQLite's insert, which reports failure as -1.
			long _id = mHelper.getDb().insert(quoteTable(uri.getLastPathSegment()), null,
					values);
			// Only a positive id yields a result URI such as .../players/7; an id of zero or
			// below, or any exception from the lines above, including the missing-table one, ends
			// in the SQLException below.
			if (_id > 0) {
				return ContentUris.withAppendedId(uri, _id);
			}
		} catch (Exception e) {
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		int rows = 0;
		// The database is fetched before the try block so the finally clause can end the
		// transaction it opens.
		SQLiteDatabase db = mHelper.getDb();

		try {
			String tablename = uri.getLastPathSegment();
			if (tablename == null)
				throw new IllegalArgumentException(
						"Uri must contain table name " + uri);

			// One transaction around all inserts: either every row is committed at
			// setTransactionSuccessful, or, if an exception stops the loop, endTransaction rolls
			// back the whole batch.
			db.beginTransaction();
			for (int i = 0; i < values.length; i++) {
				// The returned row id is not checked, so rows counts insert calls that returned
				// without throwing.
				db.insert(quoteTable(tablename), null, values[i]);
				rows++;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// Runs even after an exception. If the loop threw, rows still holds the calls made
			// before it although the transaction was rolled back, and the notification below is
			// still sent.
			db.endTransaction();
		}

		// Observers on this table URI, including cursors whose notification URI matches, are told
		// the data changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		ContentProviderResult[] result = null;
		// The base class applies each operation in order; an OperationApplicationException from it
		// propagates before any notification.
		result = super.applyBatch(operations);

		// Only the first operation's URI is notified, so a batch touching several tables signals
		// just that first one. An empty list sends nothing.
		if (!operations.isEmpty())
			getContext().getContentResolver()
					.notifyChange(operations.get(0).getUri(), null);

		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String rawQueryString = null;

		// Matching uses the original URI, before escaping.
		int uriType = sURIMatcher.match(uri);
		String extraSearchString = null;

		// The SQL text below is built from a quote-escaped copy of the uri
		Uri requestUri = uri;
		// From here uri is the escaped copy used to splice text into SQL. requestUri keeps the raw
		// values for bound arguments, the default table name and the notification URI.
		uri = escapeQuotes(uri);

		switch (uriType) {
		case LIVE_VIDEO_FILTER_RADIO:
			queryBuilder.setTables("live_video");
			queryBuilder.appendWhere("channel_type='radio'");
			break;
		case LIVE_VIDEO_FILTER_ESPN:
			queryBuilder.setTables("live_video");
			queryBuilder.appendWhere("channel_type='espn'");
			// Replaces any sort order the caller passed with live DESC.
			sortOrder = "live DESC";
			break;
		case LIVE_VIDEO_FILTER_SHOW:
			queryBuilder.setTables("live_video");
			queryBuilder.appendWhere("show=1");
			break;
		case LIVE_VIDEO_FILTER_SHOW_NOT_GEOBLOCKED:
			queryBuilder.setTables("live_video");
			queryBuilder.appendWhere("geoblocked=0 AND show=1");
			break;
		case PLAYER_SEARCH:
			queryBuilder.setTables("players");
			// The same search term is tested against last name, first name and id, each as a
			// substring.
			queryBuilder.appendWhere("last_name like '%"
					+ uri.getLastPathSegment() + "%' OR first_name like '%"
					+ uri.getLastPathSegment() + "%' OR id like '%"
					+ uri.getLastPathSegment() + "%'");
			break;
		case PLAYER_GOLF_SEARCH:
			queryBuilder.setTables("golf_players");
			// Among its clauses the term is matched against last_name and against first_name and
			// last_name joined by a space; for example, term "woods" matches a joined name "Tiger
			// Woods".
			queryBuilder
					.appendWhere("last_name like '%"
							+ uri.getLastPathSegment()
							+ "%' OR first_name like '% OR "
							+ uri.getLastPathSegment()
							+ "%' OR first_name || ' ' || last_name like  '%"
							+ uri.getLastPathSegment() + "%' ");
			break;
		case PLAYER_GOLF_FILTER_SEARCH:
			// Segment 2 is the filter name; the last segment is the search text.
			List<String> segspgfs = uri.getPathSegments();
			String filterpgfs = segspgfs.get(2);
			String whereStringpgfs = "("
					+ "last_name like '%"
					+ uri.getLastPathSegment()
					+ "%' OR first_name like '% OR "
					+ uri.getLastPathSegment()
					+ "%' OR first_name || ' ' || last_name like  '%"
					+ uri.getLastPathSegment() + "%' ) ";
			// A filter name not listed here adds no condition, so the result is the search alone.
			if (filterpgfs.equals("professionals"))
				whereStringpgfs += "AND amateur='0' ";
			else if (filterpgfs.equals("amateur"))
				whereStringpgfs += "AND amateur='1' ";
			else if (filterpgfs.equals("american_players"))
				whereStringpgfs += "AND country='USA'";
			else if (filterpgfs.equals("international_players"))
				whereStringpgfs += "AND international='1' ";
			else if (filterpgfs.equals("first_timers"))
				whereStringpgfs += "AND first_masters='1' ";
			else if (filterpgfs.equals("past_champions"))
				whereStringpgfs += "AND past_champion='1' ";
			queryBuilder.setTables("golf_players");
			queryBuilder.appendWhere(whereStringpgfs);
			break;
		case PLAYER_GOLF_FILTER:
			queryBuilder.setTables("golf_players");
			// An unknown filter name appends no WHERE clause, so every golf_players row is
			// returned.
			if (uri.getLastPathSegment().equals("professionals"))
				queryBuilder.appendWhere("amateur='0'");
			else if (uri.getLastPathSegment().equals("amateur"))
				queryBuilder.appendWhere("amateur='1'");
			else if (uri.getLastPathSegment().equals("american_players"))
				queryBuilder.appendWhere("country='USA'");
			else if (uri.getLastPathSegment().equals("international_players"))
				queryBuilder.appendWhere("international='1'");
			else if (uri.getLastPathSegment().equals("first_timers"))
				queryBuilder.appendWhere("first_masters='1'");
			else if (uri.getLastPathSegment().equals("past_champions"))
				queryBuilder.appendWhere("past_champion='1'");
			break;
		case PLAYER_GOLF_FILTER_FAV_SEARCH:
			queryBuilder.setTables("golf_players");
			List<String> segspgffs = uri.getPathSegments();
			// Segment 2 holds the '|'-separated favourite ids and the last segment holds the
			// search text.
			String filterpgffs = segspgffs.get(2);
			String whereStringpgffs = "("
					+ "last_name like '%"
					+ uri.getLastPathSegment()
					+ "%' OR first_name like '% OR "
					+ uri.getLastPathSegment()
					+ "%' OR first_name || ' ' || last_name like  '%"
					+ uri.getLastPathSegment() + "%' ) ";
			// The pipe is escaped because split takes a regular expression, in which a bare |
			// would mean alternation.
			String[] golfPlayerSearchFavorites = filterpgffs.split("\\|");
			String golfPlayerSearchFavoritesWhere = "";
			for (String fav : golfPlayerSearchFavorites) {
				golfPlayerSearchFavoritesWhere += "id like '%" + fav + "%' OR ";
			}
			// Cutting three characters removes the last "OR ". For example, 12|34 builds "id like
			// '%12%' OR id like '%34%' OR " and becomes "id like '%12%' OR id like '%34%' ".
			golfPlayerSearchFavoritesWhere = golfPlayerSearchFavoritesWhere
					.substring(0, golfPlayerSearchFavoritesWhere.length() - 3);
			golfPlayerSearchFavoritesWhere = whereStringpgffs + " AND ("
					+ golfPlayerSearchFavoritesWhere + ") ";
			queryBuilder.appendWhere(golfPlayerSearchFavoritesWhere);
			break;
		case PLAYER_GOLF_FILTER_FAV:
			queryBuilder.setTables("golf_players");
			// The last segment holds the ids; each becomes an id substring test and the tests are
			// joined with OR.
			String[] golfPlayerFavorites = uri.getLastPathSegment().split(
					"\\|");
			String golfPlayerFavoritesWhere = "";
			for (String fav : golfPlayerFavorites) {
				golfPlayerFavoritesWhere += "id like '%" + fav + "%' OR ";
			}
			golfPlayerFavoritesWhere = golfPlayerFavoritesWhere.substring(0,
					golfPlayerFavoritesWhere.length() - 3);
			queryBuilder.appendWhere(golfPlayerFavoritesWhere);
			break;
		case SCORES_GOLF_NO_CUTLINE:
			queryBuilder.setTables("golf_scores");
			// Drops the single row whose id is '999999' from the leaderboard.
			queryBuilder.appendWhere("id != '999999' ");
			break;
		case SCORES_GOLF_SORT_FILTER:
		case SCORES_GOLF_SORT_FILTER_SEARCH:
			List<String> segs_sgsfs;

			// Only the search form has segment 6; reading it for the shorter URI would go past the
			// end of the segment list.
			if (uriType == SCORES_GOLF_SORT_FILTER_SEARCH) {
				segs_sgsfs = uri.getPathSegments();
				extraSearchString = segs_sgsfs.get((6));
			}

			List<String> segs;
			segs = uri.getPathSegments();
			String filter = segs.get((2));
			String sort = segs.get((4));
			String whereString = "";
			// Both forms exclude id '999999'; the search form also adds the name test, using the
			// last segment, which equals segment 6 here.
			if (extraSearchString != null)
				whereString = "SELECT * FROM golf_scores WHERE id != '999999' "
						+ "AND ("
						+ "last_name like '%"
						+ uri.getLastPathSegment()
						+ "%' OR first_name like '% OR "
						+ uri.getLastPathSegment()
						+ "%' OR first_name || ' ' || last_name like  '%"
						+ uri.getLastPathSegment() + "%') ";
			else
				whereString = "SELECT * FROM golf_scores WHERE id != '999999' ";

			// These column names belong to golf_scores and differ from the golf_players filters
			// (past rather than past_champion, us rather than country).
			if (filter.equals("active")) {
				whereString += "AND active='1' ";
			} else if (filter.equals("past_champions")) {
				whereString += "AND past='1' ";
			} else if (filter.equals("american_players")) {
				whereString += "AND us='1' ";
			} else if (filter.equals("international_players")) {
				whereString += "AND intl='1' ";
			} else if (filter.equals("amateur")) {
				whereString += "AND amateur='1' ";
			} else if (filter.equals("first_timers")) {
				whereString += "AND firsttimer='1' ";
			}
			String caseString = "";
			String orderString = "";
			// An unrecognised sort key leaves orderString and caseString empty, so rows come back
			// in whatever order SQLite returns.
			if (sort.equals("players")) {
				orderString = "ORDER BY display_name ASC";
			} else if (sort.equals("totalshots")) {
				orderString = "ORDER BY CAST (total AS INTEGER) ASC";
			} else if (sort.equals("total")) {
				// The computed Ordering puts rows with no listed status first (0), then missed cut
				// (1), withdrew (2) and disqualified (3); within each group to_par is compared as
				// an integer.
				caseString = "SELECT *, CASE WHEN status = '"
						+ GolfScoreItem.STATUS_MISSED_CUT
						+ "' THEN 1 WHEN status = '"
						+ GolfScoreItem.STATUS_WITHDREW
						+ "' THEN 2 WHEN status = '"
						+ GolfScoreItem.STATUS_DISQUALIFIED
						+ "' THEN 3 ELSE 0 END AS Ordering ";
				orderString = "ORDER BY Ordering, CAST (to_par AS INTEGER) ASC";
			} else if (sort.equals("thru")) {
				caseString = "SELECT *, CASE WHEN status = '"
						+ GolfScoreItem.STATUS_MISSED_CUT
						+ "' THEN 1 WHEN status = '"
						+ GolfScoreItem.STATUS_WITHDREW
						+ "' THEN 2 WHEN status = '"
						+ GolfScoreItem.STATUS_DISQUALIFIED
						+ "' THEN 3 ELSE 0 END AS Ordering ";
				orderString = "ORDER BY Ordering, CAST (thru AS INTEGER) DESC";
			} else if (sort.equals("today")) {
				caseString = "SELECT *, CASE WHEN status = '"
						+ GolfScoreItem.STATUS_MISSED_CUT
						+ "' THEN 1 WHEN status = '"
						+ GolfScoreItem.STATUS_WITHDREW
						+ "' THEN 2 WHEN status = '"
						+ GolfScoreItem.STATUS_DISQUALIFIED
						+ "' THEN 3 ELSE 0 END AS Ordering ";
				orderString = "ORDER BY Ordering, CAST (today AS INTEGER) ASC";
			}
			// When a CASE prefix exists, the filtered SELECT becomes a subquery. For example,
			// filter active and sort total give SELECT *, CASE ... AS Ordering FROM  (SELECT *
			// FROM golf_scores WHERE id != '999999' AND active='1' ) ORDER BY Ordering, CAST
			// (to_par AS INTEGER) ASC.
			if (caseString.length() == 0)
				rawQueryString = whereString + orderString;
			else
				rawQueryString = caseString + "FROM  (" + whereString + ") "
						+ orderString;
			break;

		case SCORES_PAR3_GOLF_SORT_SEARCH:
		case SCORES_PAR3_GOLF_SORT:
			List<String> segs_spgss;

			// In the par-3 search form the text sits at index 4 after golf_scores_par3, sort, key,
			// search.
			if (uriType == SCORES_PAR3_GOLF_SORT_SEARCH) {
				segs_spgss = uri.getPathSegments();
				extraSearchString = segs_spgss.get((4));
			}

			List<String> segs_spgs;
			segs_spgs = uri.getPathSegments();
			String sort_spgs = segs_spgs.get((2));
			String whereString_spgs = "";
			if (extraSearchString != null)
				whereString_spgs = "SELECT * FROM golf_scores_par3 WHERE ("
						+ "last_name like '%"
						+ uri.getLastPathSegment()
						+ "%' OR first_name like '% OR "
						+ uri.getLastPathSegment()
						+ "%' OR first_name || ' ' || last_name like  '%"
						+ uri.getLastPathSegment() + "%') ";
			else
				whereString_spgs = "SELECT * FROM golf_scores_par3 ";

			String caseString_spgs = "";
			String orderString_spgs = "";
			if (sort_spgs.equals("players")) {
				orderString_spgs = "ORDER BY display_name ASC";
			} else if (sort_spgs.equals("pos")) {
				// Rows whose pos is NS get 100000 and sort after all others; ties are broken by
				// numeric total, then by _id.
				caseString_spgs = "SELECT *, CASE WHEN pos = 'NS' THEN 100000 ELSE 0 END AS Ordering ";
				orderString_spgs = "ORDER BY Ordering, CAST (total AS INTEGER) ASC, _id";
			} else if (sort_spgs.equals("total")) {
				// CAST makes "10" sort after "9"; compared as text, "10" would come first.
				orderString_spgs = "ORDER BY CAST (total AS INTEGER) ASC";
			} else if (sort_spgs.equals("thru")) {
				orderString_spgs = "ORDER BY CAST (thru AS INTEGER) ASC";
			} else if (sort_spgs.equals("par")) {
				orderString_spgs = "ORDER BY CAST (par AS INTEGER) ASC";
			}
			if (caseString_spgs.length() == 0)
				rawQueryString = whereString_spgs + orderString_spgs;
			else
				rawQueryString = caseString_spgs + "FROM  (" + whereString_spgs
						+ ") " + orderString_spgs;
			break;
		case SCORES_PAR3_CLOSEST_SEARCH:
		case SCORES_PAR3_CLOSEST:
		case SCORES_PAR3_CLOSEST_SORT:
			List<String> segs_spgss_closest;

			// Every code except the sort-only one reads segment 4 as search text, so its URI must
			// have at least five segments.
			if (uriType != SCORES_PAR3_CLOSEST_SORT) {
				segs_spgss_closest = uri.getPathSegments();
				extraSearchString = segs_spgss_closest.get((4));
			}

			List<String> segs_spgs_closest;
			segs_spgs_closest = uri.getPathSegments();
			String sort_spgs_closest = segs_spgs_closest.get((2));
			String whereString_spgs_closest = "";
			if (extraSearchString != null)
				whereString_spgs_closest = "SELECT * FROM golf_scores_distance_pin WHERE ("
						+ "last_name like '%"
						+ uri.getLastPathSegment()
						+ "%' OR full_name like '% OR "
						+ uri.getLastPathSegment()
						+ "%' OR full_name || ' ' || last_name like  '%"
						+ uri.getLastPathSegment() + "%') ";
			else
				whereString_spgs_closest = "SELECT * FROM golf_scores_distance_pin ";

			String caseString_spgs_closest = "";
			String orderString_spgs_closest = "";
			// The three sort keys; hole and distance use last_name as a tie-breaker.
			if (sort_spgs_closest.equals("last_name")) {
				orderString_spgs_closest = "ORDER BY last_name ASC";
			} else if (sort_spgs_closest.equals("hole")) {
				orderString_spgs_closest = "ORDER BY hole ASC, last_name ASC";
			} else if (sort_spgs_closest.equals("distance")) {
				orderString_spgs_closest = "ORDER BY CAST (distance AS INTEGER) ASC, last_name ASC";
			}
			if (caseString_spgs_closest.length() == 0)
				rawQueryString = whereString_spgs_closest
						+ orderString_spgs_closest;
			else
				rawQueryString = caseString_spgs_closest + "FROM  ("
						+ whereString_spgs_closest + ") "
						+ orderString_spgs_closest;
			break;
		case PLAYER_FILTER_SEEDS:
			queryBuilder.setTables("players");
			queryBuilder.appendWhere("seed='1'");
			break;
		case PLAYER_FILTER_SEEDS_SEARCH:
			queryBuilder.setTables("players");
			queryBuilder
					.appendWhere("seed='1' AND (last_name like '%"
							+ uri.getLastPathSegment()
							+ "%' OR first_name like '%"
							+ uri.getLastPathSegment() + "%')");
			break;
		case PLAYER_FILTER_WOMEN:
			queryBuilder.setTables("players");
			queryBuilder.appendWhere("gender='F'");
			break;
		case PLAYER_FILTER_WOMEN_SEARCH:
			queryBuilder.setTables("players");
			queryBuilder
					.appendWhere("gender='F' AND (last_name like '%"
							+ uri.getLastPathSegment()
							+ "%' OR first_name like '%"
							+ uri.getLastPathSegment() + "%')");
			break;
		case PLAYER_FILTER_MEN:
			queryBuilder.setTables("players");
			queryBuilder.appendWhere("gender='M'");
			break;
		case PLAYER_FILTER_MEN_SEARCH:
			queryBuilder.setTables("players");
			queryBuilder
					.appendWhere("gender='M' AND (last_name like '%"
							+ uri.getLastPathSegment()
							+ "%' OR first_name like '%"
							+ uri.getLastPathSegment() + "%')");
			break;
		case PLAYER_FILTER_FAVORITES:
		case PLAYER_FILTER_FAVORITES_SEARCH:
			// The favorite players are kept in the preferences, so their ids go in as arguments.
			ArrayList<String> favArgs = FavoritesHelper.getFavoritePlayers(getContext());
			// One placeholder per favourite; three favourites give "id IN (?,?,?)".
			String favWhere = "id IN (" + TextUtils.join(",", Collections.nCopies(favArgs.size(), "?")) + ")";
			if (uriType == PLAYER_FILTER_FAVORITES_SEARCH) {
				favWhere += " AND (last_name like ? OR first_name like ?)";
				// The raw segment is used because bound values need no quote doubling; the escaped
				// copy would search for O''Hara instead of O'Hara.
				favArgs.add("%" + requestUri.getLastPathSegment() + "%");
				favArgs.add("%" + requestUri.getLastPathSegment() + "%");
			}
			queryBuilder.setTables("players");
			queryBuilder.appendWhere(favWhere);
			// Replaces any caller selectionArgs. The ids come first and then the two LIKE
			// patterns, matching the order of the ? marks.
			selectionArgs = favArgs.toArray(new String[favArgs.size()]);
			break;
		case TEETIME_FILTER_ROUND:
			List<String> teeTimeSegs = uri.getPathSegments();
			// Segment 2 is the round value, compared as a quoted string.
			String roundFilter = teeTimeSegs.get((2));
			queryBuilder.setTables("golf_pairings");
			queryBuilder.appendWhere("round='" + roundFilter + "'");
			break;
		case TEETIME_PLAYER_FILTER_ROUND:
			List<String> playerTeeTime = uri.getPathSegments();
			String roundFilterPlayer = playerTeeTime.get((2));
			queryBuilder.setTables("golf_pairings_players");
			queryBuilder.appendWhere("round='" + roundFilterPlayer + "'");
			// Tee-time player lists are always ordered by display name, whatever sort order the
			// caller passed.
			sortOrder = "display_name ASC";
			break;
		case TEETIME_PLAYER_SEARCH:
			List<String> teeTimePlayerSearchSegs = uri.getPathSegments();
			String roundSearchPlayer = teeTimePlayerSearchSegs.get((2));
			queryBuilder.setTables("golf_pairings_players");
			// Only the first space-separated word is used: "tiger woods" gives display_name like
			// '%tiger%'.
			String[] searchvalsPlayer = uri.getLastPathSegment().split(" ");
			String searchStringPlayer = "display_name like '%"
					+ searchvalsPlayer[0] + "%'";
			queryBuilder
					.appendWhere("round='" + roundSearchPlayer + "' AND "
							+ searchStringPlayer);
			sortOrder = "display_name ASC";
			break;
		case TEETIME_SEARCH:
			List<String> teeTimeSearchSegs = uri.getPathSegments();
			String round = teeTimeSearchSegs.get((2));
			queryBuilder.setTables("golf_pairings");
			// Every word must appear in player: "tiger woods" gives player like '%tiger%' AND
			// player like '%woods%'.
			String[] searchvals = uri.getLastPathSegment().split(" ");
			String searchString = "player like '%" + searchvals[0] + "%'";

			for (int i = 1; i < searchvals.length; i++) {
				searchString += " AND player like '%" + searchvals[i] + "%'";
			}
			queryBuilder.appendWhere("round='" + round + "' AND "
					+ searchString);
			break;
		case VIDEO_FILTER_HIGHLIGHTS:
			queryBuilder.setTables("video");
			// Substring test, so any type containing highlight matches.
			queryBuilder.appendWhere("type like '%highlight%'");
			break;
		case VIDEO_FILTER_DATE_HIGHLIGHTS:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%highlight%' AND date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case VIDEO_FILTER_INTERVIEWS:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%interview%'");
			break;
		case VIDEO_FILTER_DATE_INTERVIEWS:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%interview%' AND date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case VIDEO_FILTER_FEATURES:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%feature%'");
			break;
		case VIDEO_FILTER_DATE_FEATURES:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%feature%' AND date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case VIDEO_FILTER_NOT_LEADERBOARD:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type not like '%leaderboard%'");
			break;
		case VIDEO_FILTER_DATE_NOT_LEADERBOARD:
			queryBuilder.setTables("video");
			queryBuilder
					.appendWhere("type not like '%leaderboard%' AND date='"
							+ uri.getLastPathSegment() + "'");
			break;
		case VIDEO_FILTER_NOT_LEADERBOARD_OR_REPLAY:
			queryBuilder.setTables("video");
			queryBuilder
					.appendWhere("type not like '%leaderboard%' AND type not like '%replay%'");
			break;
		case VIDEO_FILTER_DATE_NOT_LEADERBOARD_OR_REPLAY:
			queryBuilder.setTables("video");
			queryBuilder
					.appendWhere("type not like '%leaderboard%' AND type not like '%replay%' AND date='"
							+ uri.getLastPathSegment() + "'");
			break;
		case VIDEO_FILTER_MORE:
			queryBuilder.setTables("video");
			queryBuilder.appendWhere("type like '%more%'");
			break;
		case VIDEO_FILTER_FAVORITES:
			queryBuilder.setTables("video");
			// Each '|'-separated value is a substring test on the players column, joined with OR,
			// and the trailing "OR " is cut as in the id lists.
			String[] videoFavorites = uri.getLastPathSegment().split("\\|");
			String videoFavoritesWhere = "";
			for (String fav : videoFavorites) {
				videoFavoritesWhere += "players like '%" + fav + "%' OR ";
			}
			videoFavoritesWhere = videoFavoritesWhere.substring(0,
					videoFavoritesWhere.length() - 3);
			queryBuilder.appendWhere(videoFavoritesWhere);
			break;
		case VIDEO_FILTER_FAVORITES_DATE:
			queryBuilder.setTables("video");
			// In video/filter/favorites/<values>/dateFilter/<date>, index 3 holds the values and
			// the last segment holds the date.
			String[] videoFDFav = uri.getPathSegments().get(3).split("\\|");
			String videoFDDate = uri.getLastPathSegment();
			String videoFavoritesDateWhere = "";
			for (String fav : videoFDFav) {
				videoFavoritesDateWhere += "players like '%" + fav + "%' OR ";
			}
			videoFavoritesDateWhere = videoFavoritesDateWhere.substring(0,
					videoFavoritesDateWhere.length() - 3);
			// The OR list is wrapped in parentheses so the date test applies to every alternative.
			videoFavoritesDateWhere = "(" + videoFavoritesDateWhere
					+ ") AND (date='" + videoFDDate + "')";
			queryBuilder.appendWhere(videoFavoritesDateWhere);
			break;
		case NEWS_GOLF_FILTER_NEWS:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder
					.appendWhere("type not like '%photo%' AND type not like '%video%' AND type not like '%gallery%'");
			break;
		case NEWS_GOLF_FILTER_NEWS_DATE:
			queryBuilder.setTables("golf_masters_now");
			// With a date, only article types are kept, while the undated news filter excludes
			// photo, video and gallery types instead.
			queryBuilder.appendWhere("type like '%article%' AND toplevel_date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case NEWS_GOLF_FILTER_DATE:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("toplevel_date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case NEWS_GOLF_FILTER_PHOTOS:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("(type like '%photo%' OR type like '%gallery%')");
			break;
		case NEWS_GOLF_FILTER_PHOTOS_DATE:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("(type like '%photo%' OR type like '%gallery%') AND toplevel_date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case NEWS_GOLF_FILTER_VIDEOS:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("type like '%video%'");
			break;
		case NEWS_GOLF_FILTER_INSIGHTS:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("type like '%insight%'");
			break;
		case NEWS_GOLF_FILTER_INSIGHTS_DATE:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("type like '%insight%' AND toplevel_date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case NEWS_GOLF_FILTER_VIDEOS_DATE:
			queryBuilder.setTables("golf_masters_now");
			queryBuilder.appendWhere("type like '%video%' AND toplevel_date='"
					+ uri.getLastPathSegment() + "'");
			break;
		case NEWS_GOLF_FILTER_FAVORITES:
			queryBuilder.setTables("golf_masters_now");
			String[] favorites = uri.getLastPathSegment().split("\\|");
			String favoritesWhere = "";
			for (String fav : favorites) {
				favoritesWhere += "players like '%" + fav + "%' OR ";
			}
			favoritesWhere = favoritesWhere.substring(0,
					favoritesWhere.length() - 3);
			queryBuilder.appendWhere(favoritesWhere);
			break;
		case NEWS_GOLF_FILTER_FAVORITES_DATE:
			queryBuilder.setTables("golf_masters_now");
			String[] favoritesDate = uri.getPathSegments().get(3)
					.split("\\|");
			// For example, values 12|34 and date d build "toplevel_date='d' AND (players like
			// '%12%' OR players like '%34%' " and then the closing parenthesis is added.
			String favoritesWhereDate = "toplevel_date='"
					+ uri.getLastPathSegment() + "' AND (";
			for (String fav : favoritesDate) {
				favoritesWhereDate += "players like '%" + fav + "%' OR ";
			}
			favoritesWhereDate = favoritesWhereDate.substring(0,
					favoritesWhereDate.length() - 3);
			queryBuilder.appendWhere(favoritesWhereDate + ")");
			break;
		case NEWS_TENNIS_FILTER_FAVORITES:
			queryBuilder.setTables("news");
			// Same OR-joined substring tests on players as the other favourite filters, applied to
			// the news table.
			String[] newsFavorites = uri.getLastPathSegment().split("\\|");
			String newsFavoritesWhere = "";
			for (String fav : newsFavorites) {
				newsFavoritesWhere += "players like '%" + fav + "%' OR ";
			}
			newsFavoritesWhere = newsFavoritesWhere.substring(0,
					newsFavoritesWhere.length() - 3);
			queryBuilder.appendWhere(newsFavoritesWhere);
			break;
		case NEWS_TENNIS_FILTER_DATE:
			queryBuilder.setTables("news");
			// Exact text comparison, so the date segment must be in the same format as the stored
			// date column.
			queryBuilder.appendWhere("date='" + uri.getLastPathSegment() + "'");
			break;
		case GALLERY_TENNIS_FILTER_DATE:
			queryBuilder.setTables("gallery");
			queryBuilder.appendWhere("date='" + uri.getLastPathSegment() + "'");
			break;
		case GALLERY_TENNIS_FILTER_FAVORITES:
			queryBuilder.setTables("gallery");
			String[] photosFavorites = uri.getLastPathSegment().split("\\|");
			String photosFavoritesWhere = "";
			for (String fav : photosFavorites) {
				photosFavoritesWhere += "players like '%" + fav + "%' OR ";
			}
			photosFavoritesWhere = photosFavoritesWhere.substring(0,
					photosFavoritesWhere.length() - 3);
			queryBuilder.appendWhere(photosFavoritesWhere);
			break;
		case UPDATES_FILTER_NEWS:
			queryBuilder.setTables("update_items");
			queryBuilder
					.appendWhere("type not like '%photo%' AND type not like '%video%' AND type not like '%gallery%'");
			break;
		case UPDATES_FILTER_PHOTOS:
			queryBuilder.setTables("update_items");
			// Photo and gallery items both count as photos here.
			queryBuilder.appendWhere("type like '%photo%' OR type like '%gallery%'");
			break;
		case UPDATES_FILTER_VIDEOS:
			queryBuilder.setTables("update_items");
			queryBuilder.appendWhere("type like '%video%'");
			break;
		case UPDATES_FILTER_FAVORITES:
			queryBuilder.setTables("update_items");
			String[] favoritesUpdates = uri.getLastPathSegment()
					.split("\\|");
			String favoritesUpdatesWhere = "";
			for (String fav : favoritesUpdates) {
				favoritesUpdatesWhere += "players like '%" + fav + "%' OR ";
			}
			favoritesUpdatesWhere = favoritesUpdatesWhere.substring(0,
					favoritesUpdatesWhere.length() - 3);
			queryBuilder.appendWhere(favoritesUpdatesWhere);
			break;
		case FACILITIES_GOLF_SEARCH:
			queryBuilder.setTables("golf_facilities");
			queryBuilder
					.appendWhere("type like ? OR location like ? OR title like ? OR metadata like ?");
			// The same pattern is bound four times, once per ? above, and replaces any caller
			// selectionArgs.
			String[] args = { "%" + requestUri.getLastPathSegment() + "%",
					"%" + requestUri.getLastPathSegment() + "%",
					"%" + requestUri.getLastPathSegment() + "%",
					"%" + requestUri.getLastPathSegment() + "%" };
			selectionArgs = args;
			break;
		case SCHEDULE_FILTER_QUAL:
			queryBuilder.setTables("schedules");
			queryBuilder.appendWhere("quals=1");
			break;
		case SCHEDULE_FILTER_MAIN:
			queryBuilder.setTables("schedules");
			queryBuilder.appendWhere("quals=0");
			break;
		default:
			// Unmatched URIs read the table named by the raw last segment, quoted as an
			// identifier, using the caller's projection, selection and sort order.
			queryBuilder.setTables(quoteTable(requestUri.getLastPathSegment()));
		}

		Cursor cursor = null;

		// Raw queries ignore the caller's projection, selection, arguments and sort order, and run
		// without the read lock.
		if (rawQueryString != null)
			cursor = mHelper.getReadableDatabase().rawQuery(rawQueryString,
					null);
		else {
			// The lock covers only the query call; rows read later from the returned cursor are
			// read after it is released.
			readLock.lock();
			try {
				cursor = queryBuilder.query(mHelper.getReadableDatabase(),
						projection, selection, selectionArgs, null, null,
						sortOrder);
			} catch (SQLiteDatabaseLockedException e) {
				// Lock and other SQLite errors are printed and swallowed, leaving cursor null, so
				// the caller receives null.
				e.printStackTrace();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				readLock.unlock();
			}
		}
		// The cursor watches the original request URI, so a notifyChange on that URI tells it to
		// reload.
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(),
					requestUri);
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// The table is the last path segment; unlike insert and delete, a missing segment is not
		// checked here.
		String tablename = uri.getLastPathSegment();
		int count = 0;
		// The write lock excludes builder-based queries for the duration of the update, but not
		// raw queries, inserts or deletes, which take no lock.
		writeLock.lock();
		try {
			// Returns the number of rows changed; no change notification is sent.
			count = mHelper.getDb().update(quoteTable(tablename), values, selection,
					selectionArgs);
		} finally {
			writeLock.unlock();
		}
		return count;
	}

}
