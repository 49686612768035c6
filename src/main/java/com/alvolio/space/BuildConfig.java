package com.alvolio.space;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jalvitra.hw.app";
  public static final String BUILD_TYPE = "osRelease";
  public static final String FLAVOR = "spOversea";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.4.2.116";
}
