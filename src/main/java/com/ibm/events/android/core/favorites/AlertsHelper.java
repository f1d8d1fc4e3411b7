package com.ibm.events.android.core.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ibm.events.android.core.R;

/**
 * Static accessors for alert toggles kept in the app's default SharedPreferences. Each key comes
 * from a string resource, so changing a resource value leaves the previously stored toggle
 * unreachable.
 */
public class AlertsHelper {

  /**
   * Checks if general alerts are enabled.
   * @param context the Context
   * @return true if they are, false otherwise
   */
  public static boolean isGeneralEnabled(Context context) {
    // A toggle that was never stored reads as disabled, so every alert type starts off.
    return getSharedPreferences(context).getBoolean(getGeneralKey(context), false);
  }

  /**
   * Sets if general alerts are enabled.
   * @param context the Context
   * @param enable true to enable, false otherwise
   */
  public static void setGeneralEnabled(Context context, boolean enable) {
    // commit() writes synchronously, so a read right after this call sees the new value, but the
    // calling thread waits for the write.
    getSharedPreferences(context).edit().putBoolean(getGeneralKey(context), enable).commit();
  }

  /**
   * Gets the general alerts preference key.
   * @param context the Context
   * @return the key
   */
  public static String getGeneralKey(Context context) {
    // Settings screens can bind to the same resource key, so both paths read and write one entry.
    return context.getString(R.string.pref_alerts_general);
  }

  /**
   * Checks if video favorites alerts are enabled.
   * @param context the Context
   * @return true if they are, false otherwise
   */
  public static boolean isFavoritesVideoEnabled(Context context) {
    return getSharedPreferences(context).getBoolean(getFavoritesVideoKey(context), false);
  }

  /**
   * Sets if video favorites alerts are enabled.
   * @param context the Context
   * @param enable true to enable, false otherwise
   */
  public static void setFavoritesVideoEnabled(Context context, boolean enable) {
    getSharedPreferences(context).edit().putBoolean(getFavoritesVideoKey(context), enable).commit();
  }

  /**
   * Gets the video favorites alerts preference key.
   * @param context the Context
   * @return the key
   */
  public static String getFavoritesVideoKey(Context context) {
    return context.getString(R.string.pref_alerts_video);
  }

  /**
   * Checks if favorites alerts are enabled.
   * @param context the Context
   * @return true if they are, false otherwise
   */
  public static boolean isFavoritesEnabled(Context context) {
    return getSharedPreferences(context).getBoolean(getFavoritesKey(context), false);
  }

  /**
   * Sets if favorites alerts are enabled.
   * @param context the Context
   * @param enable true to enable, false otherwise
   */
  public static void setFavoritesEnabled(Context context, boolean enable) {
    getSharedPreferences(context).edit().putBoolean(getFavoritesKey(context), enable).commit();
  }

  /**
   * Gets the favorites alerts preference key.
   * @param context the Context
   * @return the key
   */
  public static String getFavoritesKey(Context context) {
    return context.getString(R.string.pref_alerts_favorites);
  }

  /**
   * Gets the shared preferences singleton.
   * @param context the Context
   * @return the preferences
   */
  public static SharedPreferences getSharedPreferences(Context context) {
    // This is the same default preferences file that FavoritesHelper and FeedHelper use, so their
    // keys share one namespace and must not collide.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs;
  }

  /**
   * Checks if location alerts are enabled.
   * @param context the Context
   * @return true if they are, false otherwise
   */
  public static boolean isLocationEnabled(Context context) {
    return getSharedPreferences(context).getBoolean(getLocationKey(context), false);
  }

  /**
   * Sets if location alerts are enabled.
   * @param context the Context
   * @param enable true to enable, false otherwise
   */
  public static void setLocationEnabled(Context context, boolean enable) {
    getSharedPreferences(context).edit().putBoolean(getLocationKey(context), enable).commit();
  }

  /**
   * Gets the location alerts preference key.
   * @param context the Context
   * @return the key
   */
  public static String getLocationKey(Context context) {
    return context.getString(R.string.pref_alerts_location);
  }
}
