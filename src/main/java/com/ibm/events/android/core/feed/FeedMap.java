/*
 * Maps each feed type string listed in the base feed to the response class its JSON is parsed
 * into. FeedHelper.handleBaseFeedResponse asks getClassForFeedType about every listed feed and
 * skips any type without an entry, so only types registered here are ever downloaded. For a
 * registered type, downloadFeed passes the returned class to HttpRequest.doRequest, and the parsed
 * object is later cast and handed to FeedParser. The table is filled once by the static
 * initializer when the class loads and is only read afterwards.
 */
package com.ibm.events.android.core.feed;

import com.ibm.events.android.core.http.response.BlogResponse;
import com.ibm.events.android.core.http.response.CardsResponse;
import com.ibm.events.android.core.http.response.CompletedMatchesResponse;
import com.ibm.events.android.core.http.response.CountriesResponse;
import com.ibm.events.android.core.http.response.DataResponse;
import com.ibm.events.android.core.http.response.DrawsFeedResponse;
import com.ibm.events.android.core.http.response.EventGuideContainerResponse;
import com.ibm.events.android.core.http.response.GalleriesResponse;
import com.ibm.events.android.core.http.response.GolfCourseResponse;
import com.ibm.events.android.core.http.response.GolfFacilitiesResponse;
import com.ibm.events.android.core.http.response.GolfMastersNowResponse;
import com.ibm.events.android.core.http.response.GolfNewsResponse;
import com.ibm.events.android.core.http.response.GolfPairingsResponse;
import com.ibm.events.android.core.http.response.GolfPlayersResponse;
import com.ibm.events.android.core.http.response.GolfScoresPar3Response;
import com.ibm.events.android.core.http.response.GolfScoresResponse;
import com.ibm.events.android.core.http.response.Live4KVideosResponse;
import com.ibm.events.android.core.http.response.LiveVideosResponse;
import com.ibm.events.android.core.http.response.NewsResponse;
import com.ibm.events.android.core.http.response.PlayersResponse;
import com.ibm.events.android.core.http.response.SchedulesResponse;
import com.ibm.events.android.core.http.response.ScoresResponse;
import com.ibm.events.android.core.http.response.SettingsResponse;
import com.ibm.events.android.core.http.response.ShowcourtScoresResponse;
import com.ibm.events.android.core.http.response.SocialItemsResponse;
import com.ibm.events.android.core.http.response.SocialLinksResponse;
import com.ibm.events.android.core.http.response.StubsResponse;
import com.ibm.events.android.core.http.response.UpdatesResponse;
import com.ibm.events.android.core.http.response.VideoResponse;
import com.ibm.events.android.core.http.response.VisitResponse;
import com.ibm.events.android.core.http.response.WeatherResponse;
import com.ibm.events.android.core.http.response.XtifyLocationTagsResponse;

import java.util.HashMap;

/**
 * Map that maps the feed determinant to the feed class.
 * <p>
 * Relies on the static Map variable where we map feed type values to the required json parsing for every different type.
 * </p>
 */
public class FeedMap {
  /**
   * Keys must match the feed type strings sent by the feeds service exactly, since lookup is a
   * plain case-sensitive HashMap match; values are raw Class objects, so callers cast the parsed
   * result themselves, as handleFeedResponse does to BaseHttpResponse.
   */
  private static HashMap<String, Class> map = new HashMap<>();
  static {
    // Besides being parsed into SettingsResponse, this type makes FeedHelper.downloadFeed start a
    // geoblock check before it compares the stored feed hash.
    map.put("feed_main", SettingsResponse.class);
    map.put("feed_photos", GalleriesResponse.class);
    map.put("feed_draws", DrawsFeedResponse.class);
    map.put("feed_live_channels", LiveVideosResponse.class);
    map.put("feed_4k_live_channels", Live4KVideosResponse.class);
    map.put("feed_news", NewsResponse.class);
    map.put("feed_video", VideoResponse.class);
    map.put("feed_players", PlayersResponse.class);
    map.put("feed_schedule", SchedulesResponse.class);
    map.put("feed_scores", ScoresResponse.class);
    map.put("feed_cmatch", CompletedMatchesResponse.class);
    map.put("feed_scores_showcourt", ShowcourtScoresResponse.class);
    map.put("feed_social", SocialLinksResponse.class);
    map.put("feed_liveblog", BlogResponse.class);
    map.put("feed_updates", UpdatesResponse.class);
    map.put("feed_stubs", StubsResponse.class);
    map.put("feed_geolocations", XtifyLocationTagsResponse.class);
    map.put("feed_eventguide", EventGuideContainerResponse.class);
    map.put("feed_course", GolfCourseResponse.class);
    map.put("feed_golf_players", GolfPlayersResponse.class);
    map.put("feed_masters_now", GolfMastersNowResponse.class);
    map.put("feed_golf_scores", GolfScoresResponse.class);
    map.put("feed_golf_scores_par3", GolfScoresPar3Response.class);
    map.put("feed_pairings", GolfPairingsResponse.class);
    map.put("feed_facilities", GolfFacilitiesResponse.class);
    map.put("feed_golf_news", GolfNewsResponse.class);
    map.put("feed_countries", CountriesResponse.class);
    map.put("feed_cards", CardsResponse.class);
    map.put("feed_data", DataResponse.class);
    map.put("feed_visitItems", VisitResponse.class);
    map.put("feed_social_item", SocialItemsResponse.class);
    map.put("feed_weather", WeatherResponse.class);
  }

  /**
   * Gets the class that represents the feed of the passed in type.
   * @param feedUrn the feed type
   * @return the class, or {@code null} if the class does not exist
   */
  public static Class getClassForFeedType(String feedUrn) {
    // A type with no entry returns null: for example "feed_weather" yields WeatherResponse.class,
    // while "feed_unknown" yields null. In handleBaseFeedResponse that null leads to the "feed not
    // active" log and no request, and if no feed in the base response is requested at all, the
    // not-downloaded broadcast fires instead.
    return map != null && map.containsKey(feedUrn) ? map.get(feedUrn) : null;
  }
}
