/*
 * Shared string constants: URI scheme names, the feed identifiers grouped in FeedType, and
 * prefixes for location tags. Nothing here holds state. Callers compare or store these strings, so
 * changing a value changes every lookup that uses it.
 */
package com.ibm.events.android.core.util;

/**
 * Constants classes that are common to both applications.
 *
 */
public class Constants {

    /**
     * URI scheme names, one for each event app.
     */
    public static final String XTIFY_WIMBLEDON_SCHEME = "wimbledon";
    public static final String AO_XTIFY_SCHEME = "ausopen";

    /**
     * FeedType is an inner class, but compile-time constants may still be declared static in it.
     * Each value is therefore read as Constants.FeedType.NAME without an instance of either class.
     */
    public class FeedType {
        public static final String SOCIAL =	"feed_social";
        public static final String XTIFY_LOCATION_TAGS =  "feed_geolocations";
        public static final String CONFIG =	"feed_main";
        public static final String STUB = "feed_stubs";
        public static final String DATA = "feed_data";
        public static final String COUNTRY = "feed_countries";
        /**
         * UPDATES and LATEST_NEWS share the value "feed_updates", so both names refer to one feed
         * and cannot be told apart by value.
         */
        public static final String UPDATES = "feed_updates";
        public static final String LATEST_NEWS = "feed_updates";
        public static final String VIDEO = "feed_video";
        /**
         * DRAWS_FEED and DRAWS likewise both map to "feed_draws".
         */
        public static final String DRAWS_FEED = "feed_draws";
        public static final String DRAWS = "feed_draws";
        public static final String SCHEDULE = "feed_schedule";
        public static final String PLAYERS = "feed_players";
        public static final String LIVE_VIDEO = "feed_live_channels";
        public static final String LIVE_4K_VIDEO = "feed_4k_live_channels";
        public static final String BLOG = "feed_liveblog";
        public static final String SCORE_DATA_TENNIS_ONCOURT = "feed_scores";
        public static final String SCORE_DATA_TENNIS_SHOWCOURT = "feed_scores_showcourt";
        public static final String SCORE_DATA_TENNIS_COMPLETED = "feed_cmatch";
        public static final String NEWS = "feed_news";
        public static final String GALLERIES = "feed_photos";
        public static final String EVENT_GUIDE = "feed_eventguide";
        public static final String RADIO = "feed_radio";
        public static final String RADIO_SCHEDULE = "feed_radio_schedule";
        public static final String WEATHER = "feed_weather";
        public static final String CARDS = "feed_cards";
        public static final String VISIT = "feed_visitItems";
        /**
         * Unlike most entries, these three values carry no "feed_" prefix.
         */
        public static final String MATCH_VIDEO = "matchVideo";
        public static final String PERSPECTIVE_VIDEO = "perspectiveVideo";
        public static final String TENNIS_MATCH = "tennisMatch";

        /**
         * Kept apart from SOCIAL, which is "feed_social", by the "_item" suffix.
         */
        public static final String SOCIAL_ITEMS = "feed_social_item";

        public static final String GOLF_MASTERS_NOW = "feed_masters_now";

        public static final String GOLF_SCORES = "feed_golf_scores";
        public static final String GOLF_SCORES_PAR3 = "feed_golf_scores_par3";
        public static final String GOLF_LIVE_UPDATES = "feed_live_updates";
        public static final String GOLF_NEWS = "feed_golf_news";
        public static final String GOLF_PAIRINGS = "feed_pairings";
        public static final String GOLF_COURSE = "feed_course";
        public static final String GOLF_PLAYERS = "feed_golf_players";
        public static final String GOLF_FACILITIES = "feed_facilities";
        /**
         * Another value without the "feed_" prefix, like the two amex entries below.
         */
        public static final String FEATURED_MATCHES = "featMatches";

        public static final String AMEX_RADIO_TWEETS = "amexRadioTweets";
        public static final String AMEX_TRENDS = "amexTrends";

    }

    /**
     * Prefixes for the last recorded location tags: admin area, area name, locality and country.
     */
    public static final String XTIFY_TAG_PREFIX_ADMIN_AREA = "LAST_ADMINAREA";
    public static final String XTIFY_TAG_PREFIX_AREANAME = "LAST_AREANAME";
    public static final String XTIFY_TAG_PREFIX_LOCALITY = "LAST_LOCALITY";
    public static final String XTIFY_TAG_PREFIX_COUNTRY = "LAST_COUNTRY";
}
