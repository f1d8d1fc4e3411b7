/*
 * Defines the string names of columns or keys, grouped into one nested static class per kind of
 * record, for other code to read (for example TableColumns.NewsItem.TITLE) so that all callers use
 * exactly the same strings. Nothing here runs. Every nested class except GolfScorePar3Item,
 * GolfScorePar3DistancePinItem and GolfScorePlayoffItem extends BaseColumns, either directly or,
 * for GolfScoreItem, through GolfPlayerItem, so those classes also expose whatever static members
 * BaseColumns declares. Each field is a static final String set from a literal, which makes it a
 * compile-time constant that Java copies into every class that refers to it; a changed value
 * reaches other classes only once they are recompiled.
 */
package com.ibm.events.android.core.adapter;

/**
 * Serves only as an enclosing namespace and declares no fields or methods of its own. The nested
 * classes are static, so their constants are reached by class name without creating any instance.
 */
public class TableColumns {

    /**
     * Many strings appear in several nested classes, such as "title" here and in NewsItem. Each
     * class is its own namespace, so equal values give equal names but not shared fields; changing
     * one class's constant leaves the others as they are.
     */
    public static class DrawsFeedItem extends BaseColumns {

        public static final String TITLE = "title";
        /**
         * ORDER is an SQL keyword, so the value starts with an underscore: "_order" can stand as
         * an identifier in SQL text without quoting, and the bare word cannot. Every ORDER
         * constant in this file uses "_order" except the one in GolfPairingPlayerItem.
         */
        public static final String ORDER = "_order";
        public static final String ID = "id";
        public static final String URL = "url";
        public static final String FEED_URL = "feed_url";
        public static final String TABLET = "tablet";
        public static final String TABLET_URL = "tablet_url";

    }

    /**
     * The values mix camelCase ("cmsId", "contentId") with single lower-case words. A constant's
     * Java name says nothing about the case or separators of its value, so code must go through
     * the field and not a spelling guessed from the name.
     */
    public static class RelatedContentItem extends BaseColumns {

        public static final String CMS_ID = "cmsId";
        public static final String PUBLISHED = "published";
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String DATE = "date";
        public static final String URL = "url";
        /**
         * "contentId" here differs from UpdatesItem.CONTENT_ID, which is "content_id". The two
         * constants share a Java name but not a value.
         */
        public static final String CONTENT_ID = "contentId";
        public static final String THUMB = "thumb";
        public static final String EXTRAS = "extras";
    }

    /**
     * Besides the shared title, url and ordering names, it carries three epoch-based names that
     * MatchItem repeats with identical strings.
     */
    public static class EventDayItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String ORDER = "_order";
        public static final String EVENTS = "events";
        public static final String MATCHES = "matches";
        public static final String QUALS = "quals";
        /**
         * EPOCH, EPOCH_SHORT_TIME and EPOCH_LONG_DATE have the same strings in MatchItem, so a
         * name built for one class also matches the other.
         */
        public static final String EPOCH = "epoch";
        public static final String EPOCH_SHORT_TIME = "epoch_short_time";
        public static final String EPOCH_LONG_DATE = "epoch_long_date";
        public static final String CURRENT_DAY = "current_day";
    }

    public static class EventGuideItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String LANGUAGE = "language";
        public static final String ORDER = "_order";
        /**
         * The Java name OPENINAPP has no separators but its value "open_in_app" has two
         * underscores. Look up the field rather than deriving the string from the name.
         */
        public static final String OPENINAPP = "open_in_app";

    }

    /**
     * Adds only URL, TYPE, LAST_UPDATED and HASH to whatever BaseColumns provides.
     */
    public static class FeedItem extends BaseColumns {

        public static final String URL = "url";
        public static final String TYPE = "type";
        public static final String LAST_UPDATED = "last_updated";
        public static final String HASH = "hash";

    }

    /**
     * Matches NewsItem name for name and value for value through CLICK_COUNT. After that it ends
     * with IMAGE_URL, where NewsItem has CREDIT and URL instead.
     */
    public static class GalleryItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String SHORT_TITLE = "short_title";
        public static final String ID = "id";
        public static final String ORDER = "_order";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String EPOCH = "epoch";
        public static final String IMAGES = "images";
        public static final String PLAYERS = "players";
        public static final String ABSTRACT = "abstract";
        public static final String CLICK_COUNT = "click_count";
        public static final String IMAGE_URL = "image_url";
    }

    public static class Live4KVideoItem extends BaseColumns {

        public static final String NAME = "name";
        public static final String LONG_NAME = "longName";
        public static final String ID = "id";
        public static final String ON_AIR = "on_air";
        public static final String OFF_AIR_IMAGE_PATH = "offAirImagePath";
        public static final String LIVE_ON_AIR_IMAGE_PATH = "liveOnAirImagePath";
        public static final String STATUS_MESSAGE = "statusMessage";
        public static final String IMAGE_PATH = "imagePath";
        /**
         * LEADERBOARD_CONTENT_URL maps to the short "lbContent" and SCHEDULE_CONTENT_URL to
         * "scheduleContent", so neither value contains "url". STREAM_URL, by contrast, is
         * "url_android".
         */
        public static final String LEADERBOARD_CONTENT_URL = "lbContent";
        public static final String SCHEDULE_CONTENT_URL = "scheduleContent";
        public static final String STREAM_URL = "url_android";
        public static final String OCTOSHAPE_STREAM_URL = "url_octoshape_android";
        public static final String USE_OCTOSHAPE = "on_octoshape";
        public static final String CONVIVA_ASSET_NAME = "convivaAssetName";
    }

    /**
     * Holds nested structures (IMAGES, URLS, MESSAGES) as single names here. The three
     * LiveVideoItem classes that follow each declare their own column pointing back by
     * live_video_item_id.
     */
    public static class LiveVideoItem extends BaseColumns {

        public static final String ID = "id";
        public static final String CODE = "code";
        public static final String TITLE = "title";
        public static final String AUTHENTICATED = "authenticated";
        /**
         * The value "geoblocked" has no underscore even though the Java name GEO_BLOCKED does.
         */
        public static final String GEO_BLOCKED = "geoblocked";
        public static final String CAPTION = "caption";
        public static final String CHANNEL_TYPE = "channel_type";
        public static final String IMAGES = "images";
        public static final String REPLAY = "replay";
        public static final String LIVE = "live";
        public static final String SHOW = "show";
        public static final String URLS = "urls";
        public static final String MESSAGES = "messages";
        public static final String PLAYERS = "players";
        public static final String MEDIA = "media";
        public static final String START_TIME = "start_time";
        /**
         * METADATA here is "meta_data", while GolfFacilitiesItem.METADATA is "metadata". Matching
         * on one string will not find the other.
         */
        public static final String METADATA = "meta_data";
        public static final String MEASUREMENT_TITLE = "measurement_title";
    }

    public static class LiveVideoItemImage extends BaseColumns {

        /**
         * The same "live_video_item_id" string appears in LiveVideoItemMessages and
         * LiveVideoItemChannelUrl. Changing it in one class without the others would make the
         * three classes name that key differently.
         */
        public static final String LIVE_VIDEO_ITEM_ID = "live_video_item_id";
        public static final String THUMB = "thumb";
        public static final String SLATE = "slate";
    }

    /**
     * Beside the shared LIVE_VIDEO_ITEM_ID it declares HEADER and MESSAGE. HEADER's "header"
     * equals UpdatesItem.HEADER and GolfNewsItem.HEADER but not CardItem.HEADER, which is
     * "header_text".
     */
    public static class LiveVideoItemMessages extends BaseColumns {

        public static final String LIVE_VIDEO_ITEM_ID = "live_video_item_id";
        public static final String HEADER = "header";
        public static final String MESSAGE = "message";
    }

    /**
     * Despite its name it declares no URL column: besides LIVE_VIDEO_ITEM_ID it names only
     * RELATED_CONTENT and SHARE.
     */
    public static class LiveVideoItemChannelUrl extends BaseColumns {

        public static final String LIVE_VIDEO_ITEM_ID = "live_video_item_id";
        public static final String RELATED_CONTENT = "related_content";
        public static final String SHARE = "share";
    }

    public static class MatchItem extends BaseColumns {

        public static final String ID = "id";
        public static final String SB_EVENT_CODE = "sb_event_code";
        public static final String ROUND = "round";
        public static final String EPOCH = "epoch";
        public static final String EPOCH_SHORT_TIME = "epoch_short_time";
        public static final String EPOCH_LONG_DATE = "epoch_long_date";
        public static final String STATUS = "status";
        public static final String SESSION = "session";
        /**
         * COURT and COURT_ID are abbreviated in their values to "crt" and "crt_id", so searching
         * for "court" will not find them.
         */
        public static final String COURT = "crt";
        public static final String COURT_ID = "crt_id";
        public static final String LAST_SERVE_SPEED = "last_serve_speed";
        public static final String EVENT = "event";
        public static final String EVENT_CODE = "event_code";
        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_DAY = "event_day";
        /**
         * "event_sort_order" needs no leading underscore because, unlike the bare word order, it
         * is not an SQL keyword.
         */
        public static final String EVENT_SORT_ORDER = "event_sort_order";
        public static final String DISPLAY_BRACKETS = "display_brackets";
        public static final String ROUND_NAME = "round_name";
        public static final String SESSION_START = "session_start";
        public static final String CLICK_COUNT = "click_count";
        public static final String DURATION = "duration";
        public static final String STATS = "stats";
        public static final String HAS_STATS = "has_stats";
        public static final String TEAM_ONE_SCORE = "team_one_score";
        public static final String TEAM_TWO_SCORE = "team_two_score";
        public static final String SETS_WON = "sets_won";
        public static final String SET_DURATION = "set_duration";
    }

    public static class NewsItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String SHORT_TITLE = "short_title";
        public static final String ID = "id";
        public static final String ORDER = "_order";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String EPOCH = "epoch";
        public static final String IMAGES = "images";
        public static final String PLAYERS = "players";
        public static final String ABSTRACT = "abstract";
        public static final String CLICK_COUNT = "click_count";
        public static final String CREDIT = "credit";
        public static final String URL = "url";
    }

    /**
     * Has every constant of NewsItem with identical values, plus THUMB.
     */
    public static class BlogItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String SHORT_TITLE = "short_title";
        public static final String ID = "id";
        public static final String ORDER = "_order";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String EPOCH = "epoch";
        public static final String IMAGES = "images";
        public static final String PLAYERS = "players";
        public static final String ABSTRACT = "abstract";
        public static final String CLICK_COUNT = "click_count";
        public static final String CREDIT = "credit";
        public static final String URL = "url";
        public static final String THUMB = "thumb";
    }

    public static class CardItem extends BaseColumns {

        /**
         * CARD_TYPE, PLAYER_IDS and MATCH_ID have camelCase values, while the multi-word values
         * elsewhere in this class use underscores. BODY_LINK_TARGET maps to "body_link", HEADER to
         * "header_text" and BODY to "body_text".
         */
        public static final String CARD_TYPE = "cardType";
        public static final String PRIMARY_CONTENT_ID = "primary_content_id";
        public static final String SECONDARY_CONTENT_ID = "secondary_content_id";
        public static final String BODY_LINK_TARGET = "body_link";
        public static final String FORCE_SHOW = "force_show";
        public static final String IMAGES = "images";
        public static final String TITLE = "title";
        public static final String LONG_DATE = "long_date";
        public static final String HEADER = "header_text";
        public static final String BODY = "body_text";
        public static final String COPY = "copy";
        public static final String BODY_IMAGE = "body_image";
        public static final String DISPLAY_TIME = "display_time";
        public static final String PLAYER_IDS = "playerIds";
        public static final String CLICK_COUNT = "click_count";
        public static final String EPOCH = "epoch";
        public static final String MATCH_ID = "matchId";

    }

    public static class UpdatesItem extends BaseColumns {

        public static final String TYPE = "type";
        public static final String ID = "id";
        public static final String HEADLINE = "headline";
        public static final String HEADER = "header";
        public static final String TIME = "time";
        public static final String DATE = "date";
        public static final String EPOCH = "epoch";
        public static final String PLAYERS = "players";
        public static final String THUMB = "thumb";
        public static final String LARGE_THUMB = "large_thumb";
        public static final String URL = "url";
        public static final String LOOP = "loop";
        public static final String CONTENT_ID = "content_id";
        /**
         * ORDER takes the underscore form, but PARENT_ORDER is the plain "parent_order", because
         * that compound word is not an SQL keyword.
         */
        public static final String ORDER = "_order";
        public static final String DISPLAY_LABEL = "display_label";
        public static final String PARENT_ORDER = "parent_order";
        public static final String PARENT_TYPE = "parent_type";
    }

    public static class PlayerItem extends BaseColumns {

        public static final String ID = "id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String COUNTRY = "country";
        /**
         * COUNTRY_NAME maps to "country_long", the same string as GolfPlayerItem.COUNTRY_LONG,
         * even though the two fields have different Java names.
         */
        public static final String COUNTRY_NAME = "country_long";
        public static final String BIO_IMAGE = "bio_image";
        /**
         * SEED_VALUE ("seedValue") and SEED ("seed") are two separate names, one camelCase and one
         * a single word.
         */
        public static final String SEED_VALUE = "seedValue";
        public static final String SEED = "seed";
        public static final String BIRTH_DATE = "birth_date";
        public static final String BIRTH_PLACE = "birth_place";
        public static final String RESIDENCE = "residence";
        public static final String GENDER = "gender";
        public static final String PLAYS = "plays";
        public static final String HEIGHT = "height";
        public static final String WEIGHT = "weight";
        public static final String CAREER_PRIZE_MONEY = "career_prize_money";
        public static final String TIME_ON_COURT = "time_on_court";
        public static final String MAX_SERVE = "max_serve";
        /**
         * YEAR_TURNED_PRO maps to the shorter "turned_pro".
         */
        public static final String YEAR_TURNED_PRO = "turned_pro";
        public static final String SINGLES_RANK = "singles_rank";
    }

    public static class GolfFacilitiesItem extends BaseColumns {

        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String LOCATION = "location";
        public static final String METADATA = "metadata";
    }

    /**
     * Mixes camelCase values such as "thumbUrl" and "mobileAppSection" with underscore values such
     * as "toplevel_date". Each must be copied exactly from its field.
     */
    public static class GolfNewsItem extends BaseColumns {

        public static final String TYPE = "type";
        public static final String HEADLINE = "headline";
        public static final String HEADER = "header";
        public static final String TIME = "time";
        public static final String DATE = "date";
        public static final String EPOCH = "epoch";
        public static final String PLAYERS = "players";
        public static final String THUMB_URL = "thumbUrl";
        public static final String LARGE_URL = "largeUrl";
        public static final String MOBILE_APP_SECTION = "mobileAppSection";
        public static final String MOBILE_APP_DETAILS = "mobileAppDetails";
        public static final String SHARE_URL = "shareUrl";
        public static final String CREDIT = "credit";
        public static final String CAPTION = "caption";
        public static final String DESCRIPTION = "description";
        public static final String TABLET_CONTENT_ID = "tabletContentId";
        public static final String PHONE_CONTENT_ID = "phoneContentId";
        public static final String ICON = "icon";
        public static final String WIDTH = "width";
        public static final String ORDER = "_order";
        /**
         * TOP_DATE and TOP_ORDER expand to "toplevel_date" and "toplevel_order", and ORDER above
         * keeps its own separate "_order".
         */
        public static final String TOP_DATE = "toplevel_date";
        public static final String TOP_ORDER = "toplevel_order";
    }

    /**
     * Extends GolfPlayerItem, which is declared further down; Java allows that. Through it,
     * GolfScoreItem.ID, GolfScoreItem.NAME and the other player constants resolve to
     * GolfPlayerItem's values, along with whatever BaseColumns declares. A constant added here
     * under a name GolfPlayerItem already uses would hide the inherited one whenever it is read
     * through GolfScoreItem.
     */
    public static class GolfScoreItem extends GolfPlayerItem {

        public static final String MOVEMENT = "movement";
        public static final String STATUS = "status";
        public static final String THRU = "thru";
        public static final String TOTAL = "total";
        public static final String POS = "pos";
        public static final String TO_PAR = "to_par";
        public static final String TODAY = "today";
        /**
         * R1 to R4 are four separate names, "r1" to "r4", one per round, not a single list-valued
         * name.
         */
        public static final String R1 = "r1";
        public static final String R2 = "r2";
        public static final String R3 = "r3";
        public static final String R4 = "r4";
        public static final String US = "us";
        public static final String INTL = "intl";
        public static final String VIDEO = "video";
        public static final String LIVE = "live";
        public static final String ACTIVE = "active";
        public static final String PAST = "past";
        public static final String FIRST_TIMER = "firsttimer";
        public static final String TEE_ORDER = "tee_order";
        public static final String THRU_HISTORY = "thru_history";
        public static final String GROUP_HISTORY = "group_history";
        public static final String LAST_LOCATION = "last_location";
        public static final String GROUP_LOCATION = "group_location";
        public static final String START = "start";
        public static final String SORT_ORDER = "sort_order";
        public static final String CUT_LINE = "cut_line";
        public static final String CURRENT_ROUND = "current_round";
        public static final String TEE_TIME = "tee_time";
        public static final String LAST_HOLE_WITH_SHOT = "last_hole_with_shot";
        /**
         * GROUP is an SQL keyword, so it gets the same leading underscore as "_order" and becomes
         * "_group".
         */
        public static final String GROUP = "_group";
    }

    /**
     * As the parent of GolfScoreItem, any value changed here also changes what GolfScoreItem
     * exposes under the same Java name.
     */
    public static class GolfPlayerItem extends BaseColumns {

        public static final String ID = "id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String NAME = "name";
        public static final String SORT_NAME = "sort_name";
        /**
         * NAME, SORT_NAME and DISPLAY_NAME are three distinct strings alongside FIRST_NAME and
         * LAST_NAME, so one player can carry five name forms.
         */
        public static final String DISPLAY_NAME = "display_name";
        public static final String AMATEUR = "amateur";
        public static final String REAL_PLAYER = "real_player";
        public static final String PAST_CHAMPION = "past_champion";
        public static final String COUNTRY = "country";
        public static final String COUNTRY_LONG = "country_long";
        public static final String INTERNATIONAL = "international";
        public static final String FIRST_MASTERS = "first_masters";
        public static final String STATS = "stats";
        public static final String BIO_DATA = "bio_data";
    }

    /**
     * PLAYER_DATA maps to the singular "player". TIME, GROUP_NUMBER, ROUND, CURRENT_ROUND, TEE and
     * DAY have the same strings in GolfPairingPlayerItem.
     */
    public static class GolfPairingItem extends BaseColumns {

        public static final String PLAYER_DATA = "player";
        public static final String TIME = "time";
        public static final String GROUP_NUMBER = "group_number";
        public static final String ROUND = "round";
        public static final String CURRENT_ROUND = "current_round";
        public static final String TEE = "tee";
        public static final String DAY = "day";
    }

    public static class GolfPairingPlayerItem extends BaseColumns {

        public static final String ID = "id";
        /**
         * Unlike every other ORDER in this file, which is "_order", this one is "player_order".
         */
        public static final String ORDER = "player_order";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String AMATEUR = "amateur";
        public static final String PAST_CHAMPION = "past_champion";
        public static final String COUNTRY = "country";
        public static final String COUNTRY_LONG = "country_long";
        public static final String INTERNATIONAL = "international";
        public static final String FIRST_MASTERS = "first_masters";
        public static final String PROFESSIONAL = "professional";
        /**
         * US is "us", the same string as GolfScoreItem.US.
         */
        public static final String US = "us";
        public static final String TEE = "tee";
        public static final String GROUP_NUMBER = "group_number";
        public static final String TIME = "time";
        public static final String ROUND = "round";
        public static final String CURRENT_ROUND = "current_round";
        public static final String DAY = "day";
    }

    /**
     * Extends nothing, so unlike the BaseColumns subclasses it exposes only the constants declared
     * in its own body.
     */
    public static class GolfScorePar3Item {

        public static final String ID = "id";
        public static final String DISPLAY_NAME = "display_name";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String POS = "pos";
        public static final String THRU = "thru";
        public static final String TOTAL = "total";
        public static final String PAR = "par";
        public static final String SORT_ORDER = "sort_order";
    }

    /**
     * Also outside BaseColumns. FULL_NAME ("full_name") appears only here, whereas the other golf
     * classes with a combined name use DISPLAY_NAME or NAME.
     */
    public static class GolfScorePar3DistancePinItem {

        public static final String ID = "id";
        public static final String LAST_NAME = "last_name";
        public static final String FULL_NAME = "full_name";
        public static final String HOLE = "hole";
        public static final String DISTANCE = "distance";
        public static final String SORT_ORDER = "sort_order";

    }

    /**
     * Declares NAME and DISPLAY_NAME as GolfPlayerItem does, but it does not extend that class, so
     * none of GolfPlayerItem's other constants can be reached through it.
     */
    public static class GolfScorePlayoffItem {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String STATUS = "status";
        public static final String SCORE = "score";
        public static final String TOTAL = "total";
        public static final String START_HOLE = "start_hole";
    }

    /**
     * Declares only the two generic names "key" and "value" beyond whatever BaseColumns adds.
     */
    public static class SettingsItem extends BaseColumns {

        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    public static class SocialItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String LINK = "link";
    }

    public static class StubItem extends BaseColumns {

        public static final String ID = "id";
        public static final String TITLE = "title";
        /**
         * The value is "_text", not "text"; any code matching this name must include the leading
         * underscore.
         */
        public static final String TEXT = "_text";
        public static final String LINK = "link";
        public static final String STUBBED = "stubbed";
    }

    public static class VideoItem extends BaseColumns {

        public static final String ID = "id";
        public static final String TITLE = "title";
        /**
         * SHORT_TITLE here is "shortTitle", while NewsItem, GalleryItem and BlogItem use
         * "short_title".
         */
        public static final String SHORT_TITLE = "shortTitle";
        public static final String TIME = "time";
        public static final String DATE = "date";
        public static final String EPOCH = "epoch";
        public static final String IMAGES = "images";
        public static final String MEDIA = "media";
        public static final String ABSTRACT = "abstract";
        public static final String CLICK_COUNT = "click_count";
        public static final String ORDER = "_order";
        public static final String URL = "url";
        public static final String TYPE = "type";
        public static final String PLAYERS = "players";
        /**
         * REPLAY_CHANNEL is camelCase ("replayChannel"), while DURATION and PREROLL are single
         * lower-case words.
         */
        public static final String REPLAY_CHANNEL = "replayChannel";
        public static final String DURATION = "duration";
        public static final String PREROLL = "preroll";
    }

    public static class XtifyLocationTagItems extends BaseColumns {

        public static final String NAME = "name";
        public static final String TAG = "tag";
        /**
         * The four corner names pair a top-left and a bottom-right point, each split into a
         * latitude value and a longitude value.
         */
        public static final String TOP_LEFT_LAT = "top_left_lat";
        public static final String TOP_LEFT_LON = "top_left_lon";
        public static final String BOTTOM_RIGHT_LAT = "bottom_right_lat";
        public static final String BOTTOM_RIGHT_LON = "bottom_right_lon";
    }

    public static class GolfCourseItem extends BaseColumns {

        public static final String TITLE = "title";
        public static final String NAME = "name";
        public static final String ID = "id";
        /**
         * STORY ("story") and STORY_TEXT ("story_text") are distinct names, as are YARDAGE and
         * ROUND_YARDAGE.
         */
        public static final String STORY = "story";
        public static final String PAR = "par";
        public static final String YARDAGE = "yardage";
        public static final String ROUND_YARDAGE = "round_yardage";
        public static final String IMAGES = "images";
        public static final String PANORAMICS = "panoramics";
        public static final String FLYOVER = "flyover";
        public static final String STORY_TEXT = "story_text";
    }

    public static class CountryItem extends BaseColumns {

        public static final String ID = "id";
        public static final String CODE = "code";
        public static final String DISPLAY = "display";

    }

    /**
     * Every multi-word value here is camelCase, and DETAIL_URL keeps "URL" upper-case in
     * "detailURL". String.equals compares case-sensitively, so "detailUrl" would not match.
     */
    public static class VisitItem extends BaseColumns {

        public static final String ID = "id";

        public static final String TITLE = "title";

        public static final String THUMB_URL = "thumbUrl";

        public static final String OFFSITE = "offsite";

        public static final String MAP_ITEMS = "mapItems";

        public static final String DETAIL_TYPE = "detailType";

        public static final String DETAIL_URL = "detailURL";

        public static final String DETAIL_BODY = "detailBody";

        public static final String DETAIL_TEXT = "detailText";

        public static final String VIDEO_TEXT = "videoText";

        /**
         * The abbreviated Java name VIDEO_DEFAULT_IMG maps to the full word "videoDefaultImage".
         */
        public static final String VIDEO_DEFAULT_IMG = "videoDefaultImage";

        public static final String VIDEO_START_TIME = "videoStartTime";

        public static final String VIDEO_END_TIME = "videoEndTime";

        public static final String VIDEO_POSITION = "videoPosition";

        public static final String VIDEO_ORDER = "videoOrder";

        public static final String BEFORE_VISIT = "beforeVisit";

    }

    public static class SocialInstagramItem extends BaseColumns {

        public static final String ID = "id";
        /**
         * Uses the shared "_order" value with its leading underscore.
         */
        public static final String ORDER = "_order";
        public static final String IMAGE = "image";
        public static final String USER = "user";
    }

    /**
     * Declares only ID and ORDER of its own.
     */
    public static class SocialTwitterItem extends BaseColumns {

        public static final String ID = "id";
        public static final String ORDER = "_order";

    }

    public static class WeatherItem extends BaseColumns {

        public static final String DAY = "day";
        public static final String HOUR = "hour";
        public static final String CURRENT = "current";
        /**
         * UPDATE is an SQL keyword, so the value becomes "_update" by the same leading-underscore
         * pattern used for "_order" and "_group".
         */
        public static final String UPDATE = "_update";
    }
}
