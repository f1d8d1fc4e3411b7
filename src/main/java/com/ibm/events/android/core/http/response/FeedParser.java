/*
 * Stores a decoded HTTP response through the provider contract for its type, along with the
 * context, feed URL and feed hash held in this object. Callers set those four values with the
 * setters and then call parseFeed. parseFeed picks a private helper by the response's runtime
 * class, and each helper makes one static insert call and turns the number it returns into a
 * boolean. The four fields are the only shared state, so values from an earlier feed stay in place
 * until a setter replaces them.
 */
package com.ibm.events.android.core.http.response;

import android.content.Context;

import com.ibm.events.android.core.http.BaseHttpResponse;
import com.ibm.events.android.core.provider.BlogProviderContract;
import com.ibm.events.android.core.provider.CardsProviderContract;
import com.ibm.events.android.core.provider.CompletedMatchesProviderContract;
import com.ibm.events.android.core.provider.CountriesProviderContract;
import com.ibm.events.android.core.provider.DataProviderContract;
import com.ibm.events.android.core.provider.DrawsProviderContract;
import com.ibm.events.android.core.provider.EventGuideProviderContract;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.provider.GolfCourseProviderContract;
import com.ibm.events.android.core.provider.GolfFacilitiesProviderContract;
import com.ibm.events.android.core.provider.GolfMastersNowProviderContract;
import com.ibm.events.android.core.provider.GolfNewsProviderContract;
import com.ibm.events.android.core.provider.GolfPairingsProviderContract;
import com.ibm.events.android.core.provider.GolfPlayersProviderContract;
import com.ibm.events.android.core.provider.GolfScoresPar3ProviderContract;
import com.ibm.events.android.core.provider.GolfScoresProviderContract;
import com.ibm.events.android.core.provider.Live4KVideoProviderContract;
import com.ibm.events.android.core.provider.LiveVideoProviderContract;
import com.ibm.events.android.core.provider.NewsProviderContract;
import com.ibm.events.android.core.provider.PlayersProviderContract;
import com.ibm.events.android.core.provider.SchedulesProviderContract;
import com.ibm.events.android.core.provider.ScoresProviderContract;
import com.ibm.events.android.core.provider.SettingsProviderContract;
import com.ibm.events.android.core.provider.ShowcourtScoresProviderContract;
import com.ibm.events.android.core.provider.SocialItemProviderContract;
import com.ibm.events.android.core.provider.SocialLinkProviderContract;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.provider.UpdatesProviderContract;
import com.ibm.events.android.core.provider.VideoProviderContract;
import com.ibm.events.android.core.provider.VisitProviderContract;
import com.ibm.events.android.core.provider.WeatherProviderContract;
import com.ibm.events.android.core.provider.XtifyLocationProviderContract;
import com.ibm.events.android.core.util.Utils;

public class FeedParser {

    /**
     * Feed URL given unchanged as the second argument to every insert call; it is null until
     * setUrl runs.
     */
    private String mFeedUrl;
    /**
     * Hash set by the caller for the current feed; this class never computes or compares it and
     * only passes it to the insert call.
     */
    private String mFeedHash;

    /**
     * Decoded response whose runtime class decides which branch parseFeed takes; a null value
     * matches no instanceof test.
     */
    private BaseHttpResponse mResponse;
    /**
     * Context handed to every provider contract; it is not checked here, so an unset context
     * reaches the insert call as null.
     */
    private Context mContext;

    /**
     * Leaves all four fields null, so the setters must run before parseFeed for the insert calls
     * to get real values.
     */
    public FeedParser() {

    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setFeedHash(String hash) {
        mFeedHash = hash;
    }

    /**
     * Replacing only the response switches the feed type handled next, but the URL and hash from
     * the previous feed remain unless they are also set.
     */
    public void setResponse(BaseHttpResponse response) {
        mResponse = response;
    }

    public void setUrl(String url) {
        mFeedUrl = url;
    }

    /**
     * Returns true only when a branch matches and its contract returns more than zero. A null
     * response, or a type missing from the chain, fails every test and yields false. Example: a
     * NewsResponse fails the first eleven tests, matches the twelfth and returns whatever
     * parseNewsFeed reports.
     */
    public boolean parseFeed() {
        boolean result = false;

        // The tests run in order and the first instanceof match wins. A class that extends one
        // tested earlier would be taken by the earlier branch, so a subclass must be placed above
        // its parent when types are added.
        if (mResponse instanceof SettingsResponse) {
            result = parseSettingsFeed((SettingsResponse)mResponse);
        } else if (mResponse instanceof UpdatesResponse) {
            result = parseUpdatesFeed((UpdatesResponse)mResponse);
        } else if (mResponse instanceof GalleriesResponse) {
            result = parseGalleriesFeed((GalleriesResponse)mResponse);
        } else if (mResponse instanceof DrawsFeedResponse) {
            result = parseDrawsFeed((DrawsFeedResponse)mResponse);
        } else if (mResponse instanceof PlayersResponse) {
            result = parsePlayersResponse((PlayersResponse)mResponse);
        } else if (mResponse instanceof SchedulesResponse) {
            result = parseSchedulesResponse((SchedulesResponse)mResponse);
        } else if (mResponse instanceof ScoresResponse) {
            result = parseScoresResponse((ScoresResponse)mResponse);
        } else if (mResponse instanceof CompletedMatchesResponse) {
            // This is the only branch that logs before dispatching, and its helper also logs the
            // whole response text.
            Utils.log("FeedParser", "[parseFeed] CompletedMatchesResponse");
            result = parseCompletedMatchesResponse((CompletedMatchesResponse)mResponse);
        } else if (mResponse instanceof ShowcourtScoresResponse) {
            result = parseShowcourtMatchesResponse((ShowcourtScoresResponse)mResponse);
        } else if (mResponse instanceof LiveVideosResponse) {
            result = parseLiveVideosResponse((LiveVideosResponse)mResponse);
        } else if (mResponse instanceof Live4KVideosResponse) {
            result = parseLive4KVideosResponse((Live4KVideosResponse)mResponse);
        } else if (mResponse instanceof NewsResponse) {
            result = parseNewsFeed((NewsResponse)mResponse);
        } else if (mResponse instanceof VideoResponse) {
            result = parseVideoFeed((VideoResponse)mResponse);
        } else if (mResponse instanceof StubsResponse) {
            result = parseStubsResponse((StubsResponse)mResponse);
        } else if (mResponse instanceof SocialLinksResponse) {
            result = parseSocialLinkResponse((SocialLinksResponse)mResponse);
        } else if (mResponse instanceof BlogResponse) {
            result = parseBlogFeed((BlogResponse)mResponse);
        } else if (mResponse instanceof GolfPlayersResponse) {
            result = parseGolfPlayersResponse((GolfPlayersResponse)mResponse);
        } else if (mResponse instanceof GolfMastersNowResponse) {
            result = parseGolfMastersNowResponse((GolfMastersNowResponse)mResponse);
        } else if (mResponse instanceof GolfScoresResponse) {
            result = parseGolfScoresResponse((GolfScoresResponse)mResponse);
        } else if (mResponse instanceof GolfScoresPar3Response) {
            result = parseGolfScoresPar3Response((GolfScoresPar3Response)mResponse);
        } else if (mResponse instanceof GolfCourseResponse) {
            result = parseGolfCourseResponse((GolfCourseResponse)mResponse);
        } else if (mResponse instanceof  XtifyLocationTagsResponse) {
            result = parseXtifyLocationTagsResponse((XtifyLocationTagsResponse)mResponse);
        } else if (mResponse instanceof GolfPairingsResponse) {
            result = parseGolfPairingsResponse((GolfPairingsResponse) mResponse);
        } else if(mResponse instanceof GolfFacilitiesResponse) {
            result = parseGolfFacilitiesResponse((GolfFacilitiesResponse) mResponse);
        } else if(mResponse instanceof EventGuideContainerResponse) {
            result = parseEventGuideContainerResponse((EventGuideContainerResponse) mResponse);
        } else if(mResponse instanceof GolfNewsResponse) {
            result = parseGolfNewsResponse((GolfNewsResponse) mResponse);
        } else if(mResponse instanceof CountriesResponse) {
            result = parseCountriesResponse((CountriesResponse) mResponse);
        } else if(mResponse instanceof CardsResponse) {
            result = parseCardsResponse((CardsResponse) mResponse);
        } else if (mResponse instanceof DataResponse) {
            result = parseDataResponse((DataResponse) mResponse);
        } else if (mResponse instanceof VisitResponse) {
            result = parseVisitResponse((VisitResponse) mResponse);
        } else if (mResponse instanceof SocialItemsResponse) {
            result = parseSociaItemsResponse((SocialItemsResponse) mResponse);
        } else if(mResponse instanceof WeatherResponse){
            result = parseWeatherResponse((WeatherResponse) mResponse);
        }

        return result;
    }

    /**
     * Each helper below works the same way: one static insert call with context, URL, hash and the
     * typed response. A return above zero becomes true, and zero or a negative value becomes
     * false.
     */
    private boolean parseSettingsFeed(SettingsResponse response) {
        return SettingsProviderContract.insertSettingsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGalleriesFeed(GalleriesResponse response) {
        return GalleryProviderContract.insertGalleriesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseDrawsFeed(DrawsFeedResponse response) {
        return DrawsProviderContract.insertDrawsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }
    private boolean parseNewsFeed(NewsResponse response) {
        return NewsProviderContract.insertNewsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseBlogFeed(BlogResponse response) {
        return BlogProviderContract.insertBlogFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseVideoFeed(VideoResponse response) {
        return VideoProviderContract.insertVideoFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseUpdatesFeed(UpdatesResponse response) {
        return UpdatesProviderContract.insertUpdatesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parsePlayersResponse(PlayersResponse response) {
        return PlayersProviderContract.insertPlayersFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseSchedulesResponse(SchedulesResponse response) {
        return SchedulesProviderContract.insertSchedulesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseScoresResponse(ScoresResponse response) {
        return ScoresProviderContract.insertScoresFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseCompletedMatchesResponse(CompletedMatchesResponse response) {
        // The log text comes from response.toString(). The response cannot be null here, because
        // parseFeed calls this method only after an instanceof test succeeds.
        Utils.log("FeedParser", "[parseCompletedMatchesResponse] " + response.toString());
        return CompletedMatchesProviderContract.insertCompletedMatchesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseShowcourtMatchesResponse(ShowcourtScoresResponse response) {
        return ShowcourtScoresProviderContract.insertShowcourtScoresFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseLiveVideosResponse(LiveVideosResponse response) {
        return LiveVideoProviderContract.insertLiveVideosFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseLive4KVideosResponse(Live4KVideosResponse response) {
        return Live4KVideoProviderContract.insertLive4KVideosFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseStubsResponse(StubsResponse response) {
        return StubsProviderContract.insertStubsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseSocialLinkResponse(SocialLinksResponse response) {
        return SocialLinkProviderContract.insertSocialLinksFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfPlayersResponse(GolfPlayersResponse response) {
        // Golf players go to GolfPlayersProviderContract.insertPlayersFromFeed, which has the same
        // method name as the PlayersProviderContract call used by parsePlayersResponse but belongs
        // to a different contract.
        return GolfPlayersProviderContract.insertPlayersFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfMastersNowResponse(GolfMastersNowResponse response) {
        // This content is stored through the contract's insertNewsFromFeed method, the same method
        // name that GolfNewsProviderContract uses in parseGolfNewsResponse.
        return GolfMastersNowProviderContract.insertNewsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseXtifyLocationTagsResponse(XtifyLocationTagsResponse response) {
        return XtifyLocationProviderContract.insertXtifyLocationTagsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfScoresResponse(GolfScoresResponse response) {
        return GolfScoresProviderContract.insertScoresFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfScoresPar3Response(GolfScoresPar3Response response) {
        // Par-3 scores have their own contract, separate from GolfScoresProviderContract used by
        // parseGolfScoresResponse, although both methods are named insertScoresFromFeed.
        return GolfScoresPar3ProviderContract.insertScoresFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfCourseResponse(GolfCourseResponse response) {
        return GolfCourseProviderContract.insertCourseFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfPairingsResponse(GolfPairingsResponse response) {
        return GolfPairingsProviderContract.insertPairingsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfFacilitiesResponse(GolfFacilitiesResponse response) {
        return GolfFacilitiesProviderContract.insertFacilitiesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseEventGuideContainerResponse(EventGuideContainerResponse response) {
        return EventGuideProviderContract.insertEventGuideItemsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseGolfNewsResponse(GolfNewsResponse response) {
        return GolfNewsProviderContract.insertNewsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseCountriesResponse(CountriesResponse response) {
        return CountriesProviderContract.insertCountriesFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseCardsResponse(CardsResponse response) {
        return CardsProviderContract.insertCardsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseDataResponse(DataResponse response) {
        return DataProviderContract.insertDataFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseVisitResponse(VisitResponse response) {
        return VisitProviderContract.insertVisitItemsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseSociaItemsResponse(SocialItemsResponse response) {
        return SocialItemProviderContract.insertSocialItemsFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }

    private boolean parseWeatherResponse(WeatherResponse response) {
        return WeatherProviderContract.insertWeatherFromFeed(mContext, mFeedUrl, mFeedHash, response) > 0;
    }
}
