/*
 * Adds string keys to those inherited from CoreSettingsKeys, each value being the constant's own
 * name in lower case. The keys fall into groups: feedback posting, content URLs, a home-screen
 * card, video preroll, ad network ids, per-screen banner ad unit ids, sponsor text, radio and
 * player defaults, and scores display.
 */
package com.ibm.events.android.rg.util;

import com.ibm.events.android.core.util.CoreSettingsKeys;

public class AppSettingsKeys extends CoreSettingsKeys {

	/**
	 * Each constant's string is the actual key used for lookup. Changing a value means anything
	 * stored or delivered under the old string is no longer found through that constant.
	 */
	public static final String FEEDBACK_POST_URL = "feedback_post_url";
	public static final String FEEDBACK_POST_EVENT_ID = "feedback_post_event_id";
	public static final String FEEDBACK_POST_PT_FEEDBACK = "feedback_post_pt_feedback";
	public static final String FEEDBACK_POST_A4_FEEDBACK = "feedback_post_a4_feedback";
	
	/**
	 * URL keys hold only the setting names. The addresses themselves are supplied wherever these
	 * settings are filled in.
	 */
	public static final String URL_FLAG = "url_flag";
	public static final String URL_BRAND = "url_brand";
	
	public static final String URL_GUIDE = "url_guide";
	public static final String URL_IBM_RG_LANDING_PAGE = "url_ibm_rg_landing_page";
	public static final String URL_CONTEST = "url_contest";
	public static final String URL_TICKETS = "url_tickets";
	public static final String URL_SHOP = "url_shop";
	public static final String URL_SLAMTRACKER = "url_slamtracker";
	public static final String URL_RGFFT = "url_rgfft";
	public static final String URL_SOCIAL_ZONE = "url_social_zone";
	public static final String URL_PLAYER_BIO = "url_player_bio";
	public static final String URL_PLAYER_PHOTO = "url_player_photo";
	public static final String URL_PLAYER_RELATED_CONTENT = "url_player_related_content";
	public static final String URL_PLAYER_RELATED_CONTENT_BASE = "url_player_related_content_base";
	public static final String URL_GUEST_INFO = "url_guest_info";
	
	/**
	 * Five keys describing a home-screen card: two enable flags, plus its header, text and button.
	 */
	public static final String WATSON_HOME_ENABLED = "watson_home_enabled";
	public static final String WATSON_HOME_GO_ENABLED = "watson_home_go_enabled";
	public static final String WATSON_HOME_HEADER = "watson_home_header";
	public static final String WATSON_HOME_TEXT = "watson_home_text";
	public static final String WATSON_HOME_BUTTON = "watson_home_button";
	
	/**
	 * VIDEO_PREROLL and ENABLE_VIDEO_PREROLL are separate keys, so the preroll setting and its
	 * on/off switch are looked up independently.
	 */
	public static final String VIDEO_PREROLL = "video_preroll";
	public static final String ENABLE_VIDEO_PREROLL = "enable_video_preroll";

	public static final String ADTECH_NETWORK_ID = "adtech_network_id";
	public static final String ADTECH_SUBNETWORK_ID = "adtech_subnetwork_id";
	public static final String ADTECH_DOMAIN = "adtech_domain";
	
	/**
	 * Some ad unit keys come in pairs, with the _TABLET variant as a separate key. Schedule,
	 * video, guide, radio and draws have only one key each here.
	 */
	public static final String BANNER_AD_UNIT_ID_INTERSTITIAL_TABLET = "banner_ad_unit_id_interstitial_tablet"; 
	public static final String BANNER_AD_UNIT_ID_INTERSTITIAL = "banner_ad_unit_id_interstitial";
	
	public static final String BANNER_AD_UNIT_ID_HOME = "banner_ad_unit_id_home";
	public static final String BANNER_AD_UNIT_ID_HOME_TABLET = "banner_ad_unit_id_home_tablet";
	
	public static final String BANNER_AD_UNIT_ID_SCORES = "banner_ad_unit_id_scores";
	public static final String BANNER_AD_UNIT_ID_SCORES_TABLET = "banner_ad_unit_id_scores_tablet";
	public static final String BANNER_AD_UNIT_ID_SCHEDULE = "banner_ad_unit_id_schedule";
	public static final String BANNER_AD_UNIT_ID_PLAYERS = "banner_ad_unit_id_players";
	public static final String BANNER_AD_UNIT_ID_PLAYERS_TABLET = "banner_ad_unit_id_players_tablet";
	public static final String BANNER_AD_UNIT_ID_VIDEO = "banner_ad_unit_id_video";
	public static final String BANNER_AD_UNIT_ID_NEWS = "banner_ad_unit_id_news";
	public static final String BANNER_AD_UNIT_ID_NEWS_TABLET = "banner_ad_unit_id_news_tablet";
	public static final String BANNER_AD_UNIT_ID_PHOTOS = "banner_ad_unit_id_photos";
	public static final String BANNER_AD_UNIT_ID_PHOTOS_TABLET = "banner_ad_unit_id_photos_tablet";
	public static final String BANNER_AD_UNIT_ID_GUIDE = "banner_ad_unit_id_guide";
	public static final String BANNER_AD_UNIT_ID_RADIO = "banner_ad_unit_id_radio";
	public static final String BANNER_AD_UNIT_ID_DRAWS = "banner_ad_unit_id_draws";

	public static final String SPONSOR_IBM_CONTENT = "sponsor_ibm_content";
	public static final String SPONSOR_IBM_HEADING = "sponsor_ibm_heading";

	public static final String RADIO_MESSAGE = "radio_message";
	public static final String BRIGHTCOVE_API_KEY = "brightcove_api_key";
	public static final String DEFAULT_PLAYER = "default_player";
	
	/**
	 * Scores display options: a live-scores switch and a cap on how many courts the scoreboard
	 * shows.
	 */
	public static final String SCORES_SHOW_LIVE = "scores_show_live";
	public static final String SCOREBOARD_MAX_COURTS_TO_SHOW = "scoreboard_max_courts_to_show";
	
}
