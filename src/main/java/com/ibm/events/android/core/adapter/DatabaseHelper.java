/*
 * Stores the app's tables in one SQLite database file, reached through a synchronized singleton
 * bound to the application context. SQLiteOpenHelper calls onCreate when the file is new and
 * onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade drops every table SQLite
 * lists and then reruns onCreate, so any version bump discards all stored rows. getDb opens the
 * writable database once and reuses that handle. The Tables constants supply the names spliced
 * into the CREATE statements, and printTableContents logs one table's column names and rows
 * through Utils.log.
 */
package com.ibm.events.android.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper runs onCreate and onUpgrade lazily, when a database is first opened, not when
 * the helper is constructed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * private database directory.
     */
    private static final String DATABASE_NAME = "events.db";
	/**
	 * Version stored in the database file; raising it, for example from 73 to 74, makes the next
	 * open call onUpgrade(db, 73, 74). That call wipes and rebuilds every table, so schema edits
	 * in onCreate only reach installed databases after a bump.
	 */
	private static final int DATABASE_VERSION = 73; // if you edit this, make sure to check the schema for changes. :)

	/**
	 * The single shared helper, created on the first getInstance call.
	 */
	private static DatabaseHelper instance;
	public static synchronized DatabaseHelper getInstance(Context context) {
        // Uses the application context so the stored helper does not keep the caller's Activity
        // alive; synchronized so two threads calling at once still get one instance.
        if (instance == null) instance = new DatabaseHelper(context.getApplicationContext());
        return instance;
	}

	/**
	 * Table names spliced into onCreate's SQL; renaming a constant creates the table under the new
	 * name on the next onCreate, while onUpgrade still drops whatever old tables exist.
	 */
	public static class Tables {
		public static final String BLOG = "blog";
		public static final String COUNTRIES = "countries";
		public static final String CARDS = "cards";
		public static final String CARDS_UPSET = "cards_upset";
		public static final String COMPLETED_MATCHES = "completed_matches";
		/**
		 * CONFIG and SETTINGS both resolve to the settings table, so either constant reads and
		 * writes the same key/value rows.
		 */
		public static final String CONFIG = "settings";
		public static final String DRAWS_FEED = "draws_feed";
		public static final String EVENT_GUIDE = "event_guide";
		public static final String FEEDS = "feeds";
		public static final String GALLERY = "gallery";
		public static final String GALLERY_IMAGES = "gallery_item_images";
		public static final String GALLERY_IMAGE_PHOTOS = "gallery_item_image_photos";
		public static final String GOLF_COURSE = "golf_course";
		public static final String GOLF_FACILITIES = "golf_facilities";
		public static final String GOLF_MASTERS_NOW = "golf_masters_now";
		public static final String GOLF_NEWS = "golf_news";
		public static final String GOLF_PAIRINGS = "golf_pairings";
		public static final String GOLF_PAIRINGS_PLAYERS = "golf_pairings_players";
		public static final String GOLF_PLAYERS = "golf_players";
		public static final String GOLF_SCORES = "golf_scores";
		public static final String GOLF_SCORES_PAR3 = "golf_scores_par3";
		public static final String GOLF_SCORES_PAR3_PLAYOFF = "golf_scores_par3_playoff";
		public static final String GOLF_SCORES_PAR3_PIN_CLOSEST = "golf_scores_distance_pin";
		public static final String GOLF_SCORES_PLAYOFF = "golf_scores_playoff";
		public static final String LIVE_4K_VIDEO = "live_4k_video";
		public static final String LIVE_VIDEO = "live_video";
		public static final String NEWS = "news";
		public static final String PLAYERS = "players";
		public static final String PLAYER_DETAILS = "player_details";
		public static final String SCHEDULES = "schedules";
		public static final String SCORES = "scores";
		public static final String SCORES_SHOWCOURT = "scores_showcourt";
		public static final String SETTINGS = "settings";
		public static final String SOCIAL = "social";
		public static final String SOCIAL_ITEMS = "social_items";
		public static final String SOCIAL_INSTAGRAM = "social_instagram";
		public static final String SOCIAL_TWITTER = "social_twitter";
		public static final String STUBS = "stubs";
		public static final String UPDATES = "updates";
		public static final String UPDATE_ITEMS = "update_items";
		public static final String VIDEO = "video";
		public static final String WEATHER = "weather";
		/**
		 * Maps to the feed_geolocations table, whose rows hold a name, a tag and a
		 * latitude/longitude bounding box.
		 */
		public static final String XTIFY_LOCAITON_TAGS = "feed_geolocations";
		public static final String VISIT ="visit";
		
	}
	
	/** Database connection */
	protected SQLiteDatabase m_db = null;
	
	
	/**
	 * Passing null as the CursorFactory makes queries return the default cursor type.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null	 , DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this when the file has no schema yet; onUpgrade also calls it
	 * directly after dropping the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table gets an _id INTEGER PRIMARY KEY AUTOINCREMENT column, which Android cursor
		// adapters require. IF NOT EXISTS turns each statement into a no-op when that table is
		// already present, so rerunning onCreate does not fail.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.COMPLETED_MATCHES + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _order INT, title TEXT, events TEXT, quals TINYINT, current_day TINYINT, matches TEXT, url TEXT, epoch BIGINT, epoch_long_date TEXT, epoch_short_time TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.DRAWS_FEED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,_order INT, id TEXT, title TEXT, feed_url TEXT, tablet TINYINT, tablet_url TEXT, url TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.EVENT_GUIDE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,_order INT, title TEXT, language TEXT, open_in_app INT, url TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.FEEDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT, hash TEXT, url TEXT, last_updated BIGINT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GALLERY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT, _order INT, title TEXT, short_title TEXT, abstract TEXT, image_url TEXT, epoch BIGINT, date TEXT, time TEXT, images TEXT, click_count TEXT, players TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LIVE_VIDEO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT,title TEXT, channel_type TEXT, measurement_title TEXT, code TEXT,authenticated TEXT,media TEXT, live TINYINT,show TINYINT,images TEXT,geoblocked TINYINT,messages TEXT,players TEXT,replay TEXT,meta_data TEXT,caption TEXT,start_time TEXT,urls TEXT);");
		// SQLite has no boolean type; TINYINT and BIGINT columns such as on_air or epoch get
		// INTEGER affinity because their type names contain INT, so these flags are stored as
		// integers.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LIVE_4K_VIDEO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, longName TEXT, convivaAssetName TEXT, statusMessage TEXT, on_air TINYINT, on_octoshape TINYINT, url_android TEXT, url_octoshape_android TEXT, imagePath TEXT, liveOnAirImagePath TEXT, offAirImagePath TEXT, scheduleContent TEXT, lbContent TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.NEWS + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, _order INT, title TEXT, short_title TEXT, credit TEXT, abstract TEXT, images TEXT, url TEXT, epoch BIGINT,date TEXT, time TEXT, click_count TEXT, players TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.UPDATES + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _order INT, date TEXT, type TEXT, live TEXT, content TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.UPDATE_ITEMS + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _order INT, parent_order INT, parent_type TEXT, header TEXT, headline TEXT, type TEXT, thumb TEXT, large_thumb TEXT, url TEXT, date TEXT, time TEXT, players TEXT, loop TEXT, display_label TEXT, epoch BIGINT, content_id TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.BLOG + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, _order INT, title TEXT, short_title TEXT, credit TEXT, abstract TEXT, images TEXT, url TEXT, epoch BIGINT,date TEXT, time TEXT, thumb TEXT, click_count INT, players TEXT);");
		// CARDS_UPSET on the next line repeats this exact column list, so rows fit either table
		// column for column.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.CARDS + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cardType TEXT, primary_content_id TEXT, secondary_content_id TEXT, epoch BIGINT, long_date TEXT, display_time TEXT, click_count TEXT, header_text TEXT, body_text BIGINT,body_image TEXT, body_link TEXT, playerIds TEXT, matchId TEXT, title TEXT, copy TEXT, images TEXT, force_show TINYINT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.CARDS_UPSET + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cardType TEXT, primary_content_id TEXT, secondary_content_id TEXT, epoch BIGINT, long_date TEXT, display_time TEXT, click_count TEXT, header_text TEXT, body_text BIGINT,body_image TEXT, body_link TEXT, playerIds TEXT, matchId TEXT, title TEXT, copy TEXT, images TEXT, force_show TINYINT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PLAYERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, first_name TEXT, last_name TEXT, plays TEXT, turned_pro TEXT, residence TEXT, country TEXT, seed TEXT, seedValue TEXT, bio_image TEXT, birth_date TEXT, birth_place TEXT, height TEXT, weight TEXT, country_long TEXT, singles_rank TEXT, gender TEXT, max_serve TEXT, time_on_court TEXT, career_prize_money TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_FACILITIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, type TEXT, title TEXT, metadata TEXT, location TEXT); ");
        // GOLF_NEWS on the next line uses the same column list. Here _order and epoch are TEXT
        // rather than INT or BIGINT, so they compare as strings; for example "10" sorts before
        // "9".
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_MASTERS_NOW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, toplevel_order TEXT, toplevel_date TEXT, _order TEXT, header TEXT, headline TEXT, icon TEXT, description TEXT, type TEXT, phoneContentId TEXT, tabletContentId TEXT, shareUrl TEXT, thumbUrl TEXT, largeUrl TEXT, mobileAppSection TEXT, mobileAppDetails TEXT, date TEXT, epoch TEXT, time TEXT, credit TEXT, caption TEXT, players TEXT, width TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, toplevel_order TEXT, toplevel_date TEXT, _order TEXT, header TEXT, headline TEXT, icon TEXT, description TEXT, type TEXT, phoneContentId TEXT, tabletContentId TEXT, shareUrl TEXT, thumbUrl TEXT, largeUrl TEXT, mobileAppSection TEXT, mobileAppDetails TEXT, date TEXT, epoch TEXT, time TEXT, credit TEXT, caption TEXT, players TEXT, width TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_PAIRINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, round TEXT,day TEXT, group_number TEXT, current_round TEXT, tee TEXT, time TEXT, player TEXT); ");
        // Repeats GOLF_PAIRINGS' round, day, group_number, tee and time columns and adds
        // player_order plus per-player fields, so one row here describes a single player within a
        // group.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_PAIRINGS_PLAYERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, round TEXT,day TEXT, group_number TEXT, current_round TEXT, tee TEXT, time TEXT, player_order TINYINT, display_name TEXT, first_name TEXT, last_name TEXT, country TEXT, country_long TEXT, past_champion TINYINT, amateur TINYINT, professional TINYINT, first_masters TINYINT, us TINYINT, international TINYINT, id TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_PLAYERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, first_name TEXT, last_name TEXT, country TEXT, country_long TEXT, display_name TEXT, name TEXT, sort_name TEXT, stats TINYINT, past_champion TINYINT, amateur TINYINT, first_masters TINYINT, real_player TINYINT, international TINYINT, bio_data TEXT); ");
        // The r1 to r4 round scores and the position fields are TEXT, so values such as pos or
        // to_par keep whatever non-numeric form they are inserted with.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_SCORES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, current_round TEXT, cut_line TEXT, id TEXT, display_name TEXT, first_name TEXT, last_name TEXT, country_long TEXT, country TEXT, live TEXT, video TEXT, pos TEXT, amateur TINYINT, past TINYINT, firsttimer TINYINT, status TEXT, active TINYINT, us TINYINT, intl TEXT, tee_time TEXT, tee_order TEXT, sort_order TEXT, start TEXT, _group TEXT, today TEXT, thru TEXT, group_history TEXT, thru_history TEXT, last_hole_with_shot TEXT, last_location TEXT, group_location TEXT, to_par TEXT, total TEXT, movement TEXT, r1 TEXT, r2 TEXT, r3 TEXT, r4 TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_SCORES_PAR3 + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, display_name TEXT, first_name TEXT, last_name TEXT, sort_order TEXT, pos TEXT, par TEXT, thru TEXT, total TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_SCORES_PAR3_PIN_CLOSEST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, hole TEXT, sort_order TEXT, distance TEXT, full_name TEXT, last_name TEXT); ");
        // GOLF_SCORES_PAR3_PLAYOFF on the next line uses the identical column set.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_SCORES_PLAYOFF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, display_name TEXT, score TEXT, status TEXT, total TEXT, start_hole TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_SCORES_PAR3_PLAYOFF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, display_name TEXT, score TEXT, status TEXT, total TEXT, start_hole TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SCHEDULES + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _order    , title TEXT, events TEXT, quals TINYINT, current_day TINYINT, matches TEXT, url TEXT, epoch BIGINT, epoch_long_date TEXT, epoch_short_time TEXT); ");
        // SCORES_SHOWCOURT on the next line repeats this exact schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SCORES + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, event_name TEXT, event_code TEXT, sb_event_code TEXT, event_day TEXT, event TEXT, crt TEXT, crt_id INT, round TEXT, round_name TEXT, duration TEXT, has_stats TINYINT, stats TEXT, status TEXT, display_brackets TEXT, click_count TEXT, session TEXT, session_start TEXT, event_sort_order TEXT, epoch BIGINT, epoch_long_date TEXT, epoch_short_time TEXT, set_duration TEXT, last_serve_speed TEXT, sets_won TEXT, team_one_score TEXT, team_two_score TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SCORES_SHOWCOURT + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, event_name TEXT, event_code TEXT, sb_event_code TEXT, event_day TEXT, event TEXT, crt TEXT, crt_id INT, round TEXT, round_name TEXT, duration TEXT, has_stats TINYINT, stats TEXT, status TEXT, display_brackets TEXT, click_count TEXT, session TEXT, session_start TEXT, event_sort_order TEXT, epoch BIGINT, epoch_long_date TEXT, epoch_short_time TEXT, set_duration TEXT, last_serve_speed TEXT, sets_won TEXT, team_one_score TEXT, team_two_score TEXT); ");
		// Key/value table with no UNIQUE constraint on key, so inserting the same key twice leaves
		// two rows unless the writer replaces or deletes first.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.CONFIG + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SOCIAL + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, title TEXT, link TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STUBS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT, link TEXT, stubbed TINYINT, _text TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.VIDEO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, _order INT, title TEXT, shortTitle TEXT, type TEXT, abstract TEXT, preroll TEXT, images TEXT, media TEXT, url TEXT, epoch BIGINT, date DATE, time TEXT, duration TEXT, replayChannel TEXT, click_count INT, players TEXT); ");
		// DECIMAL(8,4) only gives NUMERIC affinity. SQLite does not enforce the precision, so a
		// value such as 33.12345678 is kept unrounded.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.XTIFY_LOCAITON_TAGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tag TEXT, top_left_lat DECIMAL(8,4), top_left_lon DECIMAL(8,4), bottom_right_lat DECIMAL(8,4), bottom_right_lon DECIMAL(8,4));");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GOLF_COURSE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT, title TEXT, name TEXT, par TEXT, yardage TEXT, story TEXT, story_text TEXT, flyover TEXT, images TEXT, round_yardage TEXT, panoramics TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, toplevel_order TEXT, toplevel_date TEXT, _order TEXT, header TEXT, headline TEXT, icon TEXT, description TEXT, type TEXT, phoneContentId TEXT, tabletContentId TEXT, shareUrl TEXT, thumbUrl TEXT, largeUrl TEXT, mobileAppSection TEXT, mobileAppDetails TEXT, date TEXT, epoch TEXT, time TEXT, credit TEXT, caption TEXT, players TEXT, width TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.COUNTRIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, display TEXT); ");
		// FLOAT gives videoStartTime and videoEndTime REAL affinity, while videoOrder and
		// videoPosition hold integers.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.VISIT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT, detailType TEXT, detailText TEXT, detailURL TEXT, detailBody TEXT, beforeVisit TINYINT, offsite TINYINT, thumbUrl TEXT, videoText TEXT, videoDefaultImage TEXT, videoStartTime FLOAT, videoEndTime FLOAT, videoOrder INT, videoPosition INT, mapItems TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SOCIAL_INSTAGRAM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _order TEXT, user TEXT, id TEXT, image TEXT); ");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SOCIAL_TWITTER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _order TEXT, id TEXT);");
		// A new table needs both a statement here and a Tables constant, and it reaches existing
		// installs only after DATABASE_VERSION rises.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.WEATHER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _update TEXT, hour TEXT, day TEXT, current TEXT);"); 
	}

	/**
	 * Runs when the stored version is below DATABASE_VERSION. It migrates nothing and rebuilds
	 * instead, so all rows are lost on every version bump.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop all user tables...
        List<String> tables = new ArrayList<String>();

        // select all tables from selected database
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        // sqlite_master lists every table, not just those from onCreate. That includes SQLite's
        // own sqlite_sequence, present because of AUTOINCREMENT, and Android's android_metadata.
        if (c.moveToFirst())
        {
            while (!c.isAfterLast()) {
                // Names are collected first and dropped after the cursor is closed, so no DROP
                // runs while the query over sqlite_master is still open.
                tables.add(c.getString(c.getColumnIndex("name")));
                c.moveToNext();
            }
        }
		// Closing here releases the cursor before the loop starts altering the schema that the
		// query read.
		c.close();
        for (String sql : tables) {
            try
            {
                // Each DROP gets its own try, so one failure, such as SQLite refusing to drop its
                // internal sqlite_sequence table, is swallowed and the remaining tables are still
                // dropped.
                db.execSQL("DROP TABLE IF EXISTS " + sql);
            }
            catch (SQLiteException e)
            {
            }
        }

		// Rebuilds the full schema. For example, going from 72 to 73 drops news, scores and the
		// rest, then onCreate recreates them empty.
		onCreate(db);
	}
	
	/**
	 * @return the writable database, opened on first use
	 */
	public SQLiteDatabase getDb() {
		// The first call opens the database, and that is when SQLiteOpenHelper runs onCreate or
		// onUpgrade; later calls return the same handle without reopening.
		if (m_db == null)
			m_db = getWritableDatabase();
		return m_db;
	}
	
	
	/**
	 * Logs the column names and every row of the given table.
	 */
	public static void printTableContents(String tag, SQLiteDatabase db, String tableName) {
	    // The header line comes first, e.g. "Table news:" followed by a newline.
	    String tableString = String.format("Table %s:\n", tableName);
	    Utils.log(tag,tableString);
	    // The table name is concatenated into the SQL, so it must name an existing table, such as
	    // a Tables constant.
	    Cursor allRows  = db.rawQuery("SELECT * FROM " + tableName, null);
	    // On an empty table moveToFirst returns false, so only the header is logged and no column
	    // line appears.
	    if (allRows.moveToFirst() ){
	        String[] columnNames = allRows.getColumnNames();
	        StringBuffer s = new StringBuffer();
	        for (String name : columnNames) {
	        	// Column names are joined with two spaces, e.g. "_id  key  value  ".
	        	s.append(name).append("  ");
	        }
	        Utils.log(tag,s.toString());
	        do {
	            StringBuffer sb = new StringBuffer();
	            for (String name : columnNames) {
	            	// Each value is looked up by column name and read with getString, whatever
	            	// type it is stored as.
	            	sb.append(" ").append(allRows.getString(allRows.getColumnIndex(name))).append("  ");
	            }
	            Utils.log(tag,sb.toString());
	        } while (allRows.moveToNext());
	    }
	    // Runs on both the empty and the non-empty path, so the cursor is always closed.
	    allRows.close();
	}
}
