package com.ibm.events.android.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ibm.events.android.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "exoPlayer1";
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = "0.1";
}
