package com.longtailvideo.jwplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.longtailvideo.jwplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "generic";
  public static final String VARIANT = "release/android-4.24.0";
  public static final String VERSION_NAME = "4.24.0";
  public static final String SUFFIX = "";
  public static final boolean OFFLINE_ENABLED = false;
  public static final boolean TEST_MODE = false;
  public static final boolean PRODUCTION = true;
  public static final boolean LOG_ENABLED = false;
  public static final String PLATFORM = "android";
  public static final Integer VERSION_CODE = 1;
  public static final Boolean DISABLED_FLAG = false;
  public static final Boolean ENABLED_FLAG = true;
}
