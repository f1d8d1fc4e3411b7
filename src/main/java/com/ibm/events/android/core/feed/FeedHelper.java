package com.ibm.events.android.core.feed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ibm.events.android.core.R;
import com.ibm.events.android.core.feed.json.BaseFeed;
import com.ibm.events.android.core.http.BaseHttpResponse;
import com.ibm.events.android.core.http.request.HttpRequest;
import com.ibm.events.android.core.http.response.BaseFeedsJsonResponse;
import com.ibm.events.android.core.http.response.FeedParser;
import com.ibm.events.android.core.http.response.IHttpResponseCallback;
import com.ibm.events.android.core.provider.FeedsProviderContract;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * A helper class which handles downloading and parsing of feeds from feeds URL.
 */
public class FeedHelper {

  private static final String TAG = FeedHelper.class.getSimpleName();

  /**
   * True when the last base-feed pass requested at least one feed. sFeedsUpdated maps each
   * requested type to whether it has parsed yet.
   */
  private static boolean sFeedUpdated = false;
  // keeps track of the downloaded feeds
  private static HashMap<String, Boolean> sFeedsUpdated;
  
  /**
   * Downloads the base feed from the feeds service.
   * @param context the context
   */
  public static void downloadBaseFeed(final Context context) {
    // get the base feed url
    String mFeedUrl = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().
            getSetting("base_feed_url"));
    Log.d(TAG, "feed url = " + mFeedUrl);

    // call the service
    HttpRequest.doRequest(context, mFeedUrl, BaseFeedsJsonResponse.class,
        new IHttpResponseCallback<BaseFeedsJsonResponse>() {
          @Override
          public void onResponse(final BaseFeedsJsonResponse result, final String rawResponse) {
            // Feed handling runs in an AsyncTask, so the per-feed work and any follow-up requests
            // run off the callback thread.
            new AsyncTask<Void, Void, Void>() {
              @Override
              protected Void doInBackground(Void... params) {
                handleBaseFeedResponse(context, result);
                return null;
              }
            }.execute();
          }

          @Override
          public void onExceptionCaught(Exception e) {
            Utils.log(TAG, e);
          }

          @Override
          public void onError(VolleyError error) {
            Log.e(TAG, "volley error");
            error.printStackTrace();
          }
        });
  }

  /**
   * Handles the response from Feeds for the base feed.
   * @param context the Context
   * @param response the BaseFeedJsonResponse object
   */
  private static void handleBaseFeedResponse(Context context,
                                             BaseFeedsJsonResponse response) {
    if (response != null) {
      // initialise the hashmap which we'll track updates of feeds downloaded ...
      sFeedsUpdated = new HashMap<>();
      sFeedUpdated = false;
      synchronized (sFeedsUpdated) {
        for (BaseFeed feed : response.feeds) {
          // only allow handling if we support it
          if (FeedMap.getClassForFeedType(feed.type) != null) {
            Utils.log(TAG, "[handleBaseFeedResponse] downloading feed=" + feed.type + "; from url=" + feed.feedUrl);
            // downloadFeed returns true only on a hash mismatch, so unchanged feeds leave the flag
            // false.
            if (downloadFeed(context, feed.feedUrl, feed.type, feed.hash)) {
              sFeedUpdated = true;
            }
          } else {
            Utils.log(TAG, "[handleBaseFeedResponse] feed not active=" + feed.type);
          }
        }
      }
      // if we didn't actually choose to get any feeds earlier, just fire out the error
      // intent now.
      if (!sFeedUpdated) {
        // Nothing was requested in this pass, so no per-feed callback will fire FEEDS_UPDATED.
        // Listeners get NO_FEEDS_UPDATED instead.
        fireNotDownloadedIntent(context);
      }
    }
  }
  
  /**
   * Downloads the specified feed type from the feed url and the corresponding feeds service.
   * @param context the context
   * @param feedUrl the feed url
   * @param feedType the feed type identifier
   * @param feedHash the hash of the feed
   * @return <code>true</code> if the feed has been requested, <code>false</code> if it is not required to be fetched
   */
  public static boolean downloadFeed(final Context context, final String feedUrl,
                                     final String feedType, final String feedHash) {
    // sanity check on params
    boolean requested = false;
    // Without a request queue nothing is requested and false is returned.
    if (HttpRequest.getRequestQueueFromContext(context) == null) {
      Utils.log(TAG, "[downloadFeed] context was incorrect for request queue");
    } else {
      // the main settings feed also triggers a geoblock check
      if (feedType.equals("feed_main")){
        // The geoblock check runs whenever feed_main is listed, even when its hash is unchanged.
        getGeoBlockData(context);
      }
      // check current hash
      String mFeedHash = FeedsProviderContract.getFeedHash(context, feedType);
      // Fetch when no hash is stored or when the stored hash differs from the one the base feed
      // advertises.
      if (mFeedHash == null || mFeedHash.isEmpty() || !mFeedHash.equals(feedHash)) {
        // now try and download
        sFeedsUpdated.put(feedType, false);
        // get the class corresponding to the feed type
        Class mClass = FeedMap.getClassForFeedType(feedType);
        if (mClass != null) {
          Utils.log(TAG, "[downloadFeed] mClassForFeedType=" + feedType + " is " + mClass.getSimpleName());
          HttpRequest.doRequest(context, feedUrl, mClass,
              new IHttpResponseCallback() {
                @Override
                public void onResponse(final Object result, final String rawResponse) {
                  new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                      // Locking on the map makes each status update and its completion check
                      // happen together across concurrent completions.
                      synchronized (sFeedsUpdated) {
                        // handle the response for all feed types
                        if (!handleFeedResponse(context, feedUrl, result, feedHash, rawResponse)) {
                          // we failed that one - so we're ignoring in the termination stage
                          sFeedsUpdated.remove(feedType);
                        } else {
                          // this feed got downloaded ok
                          sFeedsUpdated.put(feedType, true);
                        }
                        // on each download we update this status.
                        if (isCompleted(sFeedsUpdated)) {
                          // Success or failure can both complete the set. Failed feeds are removed
                          // from the map, so they never block this broadcast.
                          fireDownloadedIntent(context);
                        }
                      }
                      return null;
                    }
                  }.execute();
                }
  
                @Override
                public void onExceptionCaught(Exception e) {
                  // On failure the entry is dropped, which counts this feed as finished for the
                  // completion check.
                  Utils.log(TAG + " " + feedType, e);

                  // this feed didn't download, we'll pretend it is
                  // complete though
                  synchronized (sFeedsUpdated) {
                    sFeedsUpdated.remove(feedType);

                    if (isCompleted(sFeedsUpdated)) {
                      fireDownloadedIntent(context);
                    }
                  }
                }
  
                @Override
                public void onError(VolleyError error) {
                  Log.e(TAG, "volley error");
                  error.printStackTrace();
  
                  // this feed didn't download, we'll pretend it is complete
                  synchronized (sFeedsUpdated) {
                    sFeedsUpdated.remove(feedType);

                    if (isCompleted(sFeedsUpdated)) {
                      fireDownloadedIntent(context);
                    }
                  }
                }
              });
        }
        // A true result means a download is pending, and handleBaseFeedResponse uses it to decide
        // whether FEEDS_UPDATED will follow.
        requested = true;
      }
    }
    return requested;
  }

  /**
   * Used to check completed status for the feeds download.
   * @param completedFeeds hash map of completed feeds
   * @return the update status of all the feeds
   */
  private static boolean isCompleted(HashMap<String, Boolean> completedFeeds) {
    // Counts true entries in a copy of the map. For example, {a:true, b:false} gives 1 of 2, so
    // false; once b parses it gives 2 of 2, so true. An empty map gives 0 of 0, so true.
    Utils.log(TAG, "[isCompleted] completedFeeds.size()=" + completedFeeds.size());
    boolean completed;
    // make a copy
    HashMap<String, Boolean> copyCompletedFeeds = new HashMap<>(completedFeeds);
    int mSome = 0;
    for (String key : copyCompletedFeeds.keySet()) {
      if (copyCompletedFeeds.get(key)) {
        mSome ++;
      }
    }
    if (mSome == completedFeeds.size()) {
      completed = true;
      Utils.log(TAG, "[isCompleted] completed = true");
    } else {
      completed = false;
      Utils.log(TAG, "[isCompleted] completed=false");
    }
    return completed;
  }

  /**
   * Fire the intent showing all feeds updated.
   * @param context the context
   */
  private static void fireDownloadedIntent(Context context) {
    Utils.log(TAG, "[fireDownloadedIntent]");

    Intent intent = new Intent();
    intent.setAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Fire the intent showing one particular feed updated.
   * @param context the context
   * @param feedType only individual feed requests those that have the same feed type
   */
  public static void fireSpecificDownloadedIntent(Context context, String feedType) {
    Utils.log(TAG, "[fireSpecificDownloadedIntent] feedType " + feedType);

    Intent intent = new Intent();
    // The per-feed action is the shared action plus "." and the type, for example
    // "...FEEDS_UPDATED.feed_news".
    intent.setAction("com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED." + feedType);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Fire the intent showing new feeds have been requested, but did not download.
   * @param context the context
   */
  private static void fireNotDownloadedIntent(Context context) {
    Utils.log(TAG, "[fireNotDownloadedIntent]");

    Intent intent = new Intent();
    // Receivers must register this exact action string, which differs from the FEEDS_UPDATED
    // prefix.
    intent.setAction("com.ibm.events.android.core.services.FeedDownloadServices.NO_FEEDS_UPDATED");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Handles the feed response logic for the passed in feed data.
   * @param context the Context
   * @param feedUrl the feed URL
   * @param response the parsed response object
   * @param feedHash the feed hash identifier
   * @param rawResponse the raw response string
   * @return the result of parsing the feed
   */
  private static boolean handleFeedResponse(Context context, String feedUrl, Object response, String feedHash, String rawResponse) {
    boolean updated;

    String actualHash = md5Hash(rawResponse);
    Utils.log(TAG, "[handleFeedResponse] feedUrl=" + feedUrl + " feedHash=" + feedHash + " actualHash=" + actualHash);

    // If the computed MD5 differs from the advertised hash, the computed value is stored instead.
    // The exception is an advertised hash of "1", which is kept as is.
    if (!actualHash.equalsIgnoreCase(feedHash) && !"1".equalsIgnoreCase(feedHash)) {
      Utils.log(TAG, "[handleFeedResponseactual] hash value (" + actualHash
              + ") different to given hash (" + feedHash + ") - " + feedUrl);
      feedHash = actualHash;
    }

    // The stored hash is what the next pass compares against when deciding whether to refetch.
    FeedParser mParser = new FeedParser();
    mParser.setResponse((BaseHttpResponse)response);
    mParser.setUrl(feedUrl);
    mParser.setContext(context);
    mParser.setFeedHash(feedHash);

    updated = mParser.parseFeed();
    return updated;
  }
  
  /**
   * Returns the uppercase hex MD5 of the string's bytes in the platform default charset. The 16
   * digest bytes become 32 hex characters. Returns "" if hashing throws.
   */
  public final static String md5Hash(String toEncrypt) {
    String hash = "";
    try {
      MessageDigest m = MessageDigest.getInstance("md5");
      m.update(toEncrypt.getBytes());
      byte[] digestedBytes = m.digest();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < digestedBytes.length; ++i) {
        sb.append(String.format("%02X", digestedBytes[i]));
      }
      hash = sb.toString();
      hash = hash.toUpperCase();
    } catch(Exception e) {
      // on failure an empty hash is returned
    }
    return hash;
  }
  
  /**
   * Retrieves the geoblock status from geoblock server.
   * @param context the Context
   */
  private static void getGeoBlockData(final Context context) {
    String mGeoBlockUrl = CoreSettings.getInstance().
        getSetting("geocheck_url");
        
    StringRequest mRequest = new StringRequest(Request.Method.GET, mGeoBlockUrl,
        new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        FeedHelper.handleGeoCheckResponse(context, response);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Utils.log(TAG, "[getGeoBlockData()] Error; result=false");
        // After a failed check geoblocking is switched off in settings, so isUserGeoblocked
        // returns false from then on.
        CoreSettings.getInstance().putSetting("geoblock_enabled", "false");
      }
    });
      
    //Grab the request queue that is commonly used and is available for the app to share.
    RequestQueue mRequestQueue = HttpRequest.getRequestQueueFromContext(context);
    // With no queue no check is made, and the stored geoblocked flag keeps its earlier value.
    if (mRequestQueue != null) {
      mRequestQueue.add(mRequest);
    }
  }
  
  /**
   * Handles the geo check response.
   * @param context the Context
   * @param result the string result
   */
  private static void handleGeoCheckResponse(Context context, String result) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (result.contains("true)")) { // the response marks a geoblocked user
      Utils.log(TAG, "[handleGeoCheckResponse] result=true");
      // isUserGeoblocked reads this flag.
      sharedPreferences.edit().putBoolean(context.getString(R.string.pref_geoblocked), true).commit();
    } else {
      Utils.log(TAG, "[handleGeoCheckResponse] result=false");
      sharedPreferences.edit().putBoolean(context.getString(R.string.pref_geoblocked), false).commit();
    }
  }

  /**
   * Used to check whether user is geoblocked or not.
   * @param context the Context
   * @return true if user is geoblocked, false otherwise
   */
  public static boolean isUserGeoblocked(Context context) {
    boolean geoBlocked;
    // The setting defaults to "true", so the check applies unless the setting holds some other
    // value.
    String geoBlockEnabled = CoreSettings.getInstance().
        getSetting("geoblock_enabled", "true");

    //Check if geoblocking is enabled in our settings
    if ("true".equals(geoBlockEnabled)) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // With geoblocking enabled and no check result stored yet, the user counts as blocked.
      geoBlocked = prefs.getBoolean(context.getString(R.string.pref_geoblocked), true);
    } else {
      geoBlocked = false;
    }
    return geoBlocked;
  }
}
