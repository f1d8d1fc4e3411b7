package com.ibm.events.android.core.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ibm.events.android.core.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each favorite is a boolean preference keyed by the favorites prefix plus the player id. For
 * example, prefix "fav_" and id "123" give key "fav_123".
 */
public class FavoritesHelper {
  public static void addFavoritePlayer(Context context, String playerId) {
    String playerPrefId = getPlayerKey(context, playerId);
    getSharedPreferences(context).edit().putBoolean(playerPrefId, true).commit();
  }

  public static void removeFavoritePlayer(Context context, String playerId) {
    String playerPrefId = getPlayerKey(context, playerId);
    // The key is removed rather than set to false, and both states read as not favorite.
    getSharedPreferences(context).edit().remove(playerPrefId).commit();
  }

  public static boolean isFavorite(Context context, String playerId) {
    String playerPrefId = getPlayerKey(context, playerId);
    return getSharedPreferences(context).getBoolean(playerPrefId, false);
  }

  private static String getPlayerKey(Context context, String playerId) {
    StringBuilder builder = new StringBuilder();
    builder.append(context.getString(R.string.pref_player_favorites)).append(playerId);
    return builder.toString();
  }

  /**
   * Gets the list of favorite player IDs from shared store.
   * @param context the Context
   * @return the IDs of the players that are favorited
   */
  public static ArrayList<String> getFavoritePlayers(Context context) {
    ArrayList<String> favorites = new ArrayList<>();
    String playerFavoriteKeyPrefix = context.getString(R.string.pref_player_favorites);
    SharedPreferences prefs = getSharedPreferences(context);

    // getAll() returns every entry in the shared default file, including alert toggles, so the
    // prefix check alone selects favorites.
    Map<String,?> prefsMap = prefs.getAll();
    for (String key : prefsMap.keySet()) {
      // player favorite keys start with the favorites prefix
      if (key != null && key.startsWith(playerFavoriteKeyPrefix) && (boolean)prefsMap.get(key)) {
        // Dropping the prefix recovers the id, so "fav_123" yields "123".
        String playerId = key.replace(playerFavoriteKeyPrefix, "");
        favorites.add(playerId);
      }
    }
    return favorites;
  }

  /**
   * Gets whether there are any active player favorites or not.
   * @param context the Context
   * @return true if there are player favorites set, false otherwise
   */
  public static boolean hasPlayerFavorites(Context context) {
    // This is the same scan as getFavoritePlayers, but it stops at the first favorite found.
    String playerFavoriteKeyPrefix = context.getString(R.string.pref_player_favorites);
    SharedPreferences prefs = getSharedPreferences(context);

    Map<String,?> prefsMap = prefs.getAll();
    for (String key : prefsMap.keySet()) {
      // player favorite keys start with the favorites prefix
      if (key != null && key.startsWith(playerFavoriteKeyPrefix) && (boolean)prefsMap.get(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the shared preferences singleton.
   * @param context the Context
   * @return the preferences
   */
  public static SharedPreferences getSharedPreferences(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs;
  }

}
