/*
 * Keys for the string map kept by CoreSettings, which loads defaultproperties.xml from assets and
 * then overwrites matching keys with values from the settings provider. Every value is stored as a
 * String, so intervals, timeouts, ports and flags must be parsed by whoever reads them. In
 * TVActivity, ACTIVE gates checkAppAvailable, VERSION feeds checkAppVersion, and ENABLE_ANALYTICS
 * is compared with "true".
 */
package com.ibm.events.android.core.util;

/**
 * Constants containing the keys for the settings managed by the CoreSettings object
 */
public class CoreSettingsKeys {
	
	/**
	 * The app counts as active when this value is "1.0", is "1", or is absent, as checked in
	 * TVActivity.checkAppAvailable.
	 */
	public static final String ACTIVE = "active";
	/**
	 * Read with a default of "0.0" by TVActivity.checkAppVersion.
	 */
	public static final String VERSION = "version";
	public static final String BASE_FEED_URL = "base_feed_url";
	public static final String FEED_DOWNLOAD_INTERVAL = "feed_download_interval";
	public static final String FEED_DOWNLOAD_TIMEOUT = "feed_download_timeout";
	public static final String LOADING_TIMEOUT = "loading_timeout";
	/**
	 * The constant name and the stored key differ; the key string on the right is what must appear
	 * in the properties file.
	 */
	public static final String	LOADING_TIMEOUT_NOT_FIRST_RUN = "loading_timeout_with_data";
	/**
	 * Only the exact string "true" turns analytics on in TVActivity.initialiseAnalytics.
	 */
	public static final String ENABLE_ANALYTICS = "enable_analytics";
	public static final String ENABLE_ANALYTICS_AUDIENCE_MANAGER = "enable_analytics_audience_manager";
	public static final String ANALYTICS_AUDIENCE_MANAGER_DPID = "analytics_audience_manager_dpid";
	public static final String ENABLE_WEBVIEW_DEBUG = "enable_webview_debug";
	public static final String STARTING_ACTIVITY = "starting_activity";
	public static final String STUBS_OVERRIDE = "stubs_override";
	public static final String XTIFY_LOCATION_INTERVAL = "xtify_location_interval";
	public static final String XTIFY_LOCATION_TIMEOUT = "xtify_location_timeout";
	public static final String	GEO_BLOCK_ENABLED = "geoblock_enabled";
	public static final String	GEO_CHECK_URL = "geocheck_url";
	
	// push settings
	public static final String XTIFY_APP_KEY = "xtify_app_key";
	/**
	 * As with the loading timeout, the stored key does not match the constant name.
	 */
	public static final String XTIFY_PROJECT_NUMBER = "xtify_google_project_number";
	public static final String XTIFY_LOGGING_LEVEL = "xtify_logging_level";
	
	public static final String XTIFY_BEACON_ENABLED = "xtify_beacon_enabled";
	public static final String XTIFY_BEACON_UUID = "xtify_beacon_uuid";
	/**
	 * These three keys are camelCase, unlike the snake_case keys around them.
	 */
	public static final String XTIFY_COUNTRY_LIST	= "locationCountryList";
	public static final String	XTIFY_ADMIN_AREA_LIST	= "locationAdminAreaList";
	public static final String	XTIFY_LOCALITY_LIST = "locationLocalityList";

	
	/**
	 * If the stored value is empty, getLocalisedSetting appends a language suffix. For example,
	 * with lang_alt_locale_lang "fr", a French device and lang_alt_replacement "fr", the key
	 * "url_shop" is read as "url_shop_fr".
	 */
	public static final String NOTIFICATION_URL_SHOP="url_shop";
	public static final String NOTIFICATION_URL_TICKETS="url_tickets";

	public static final String ID_SCORING_EVENTCODES = "id_scoring_eventcodes";
    public static final String ID_SCORING_EVENTCODES_SHORT = "id_scoring_eventcodes_short";
	public static final String ID_SCORING_ROUND_NAMES = "id_scoring_round_names";
	public static final String ID_SHOWCOURTS = "id_showcourts";
	public static final String ID_SCORING_MATCH_STATUSES = "id_scoring_match_statuses";
	public static final String ID_SCORING_SUPER_TIEBREAK_EVENTS = "id_scoring_super_tiebreak_events";
	public static final String ID_SCORING_COURT_NAMES = "id_scoring_court_names";
	public static final String ID_SCORING_DOUBLES_EVENTS = "id_scoring_doubles_events";
	public static final String ID_SCORING_FIFTH_SET_AD_EVENTS = "id_scoring_fifth_set_ad_events";
	public static final String ID_SCORING_THIRD_SET_AD_EVENTS = "id_scoring_third_set_ad_events";
	public static final String PLAYER_BALL_DATA_URL = "url_ball_stats";
	public static final String SCORING_MODE = "mode_scoring";

	public static final String SCORING_BROKER_USERNAME = "scores_broker_user";
	public static final String SCORING_BROKER_PASSWORD = "scores_broker_password";
	public static final String SCORING_BROKER_HOST = "scores_broker_host";
	/**
	 * Stored as a string, like every setting, so a reader must parse it as a number.
	 */
	public static final String SCORING_BROKER_PORT = "scores_broker_port";
	public static final String SCORING_BROKER_SSL_ENABLED = "scores_broker_ssl_enabled";
	public static final String SCORING_TOPICS = "id_scoring_topics";

    /**
     * CoreSettings reads these four keys through literal strings rather than these constants, so
     * renaming a value here needs the same change there.
     */
    public static final String LANG_REPLACEMENT_TOKEN="lang_replacement_token";
    public static final String LANG_ALT_LOCALE_LANG="lang_alt_locale_lang";
    public static final String LANG_ALT_REPLACEMENT="lang_alt_replacement";
    public static final String LANG_DEFAULT_REPLACEMENT="lang_default_replacement";
	
}
