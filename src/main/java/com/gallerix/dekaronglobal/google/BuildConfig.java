package com.gallerix.dekaronglobal.google;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gallerix.dekaronglobal.google";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.79";
  public static final int VERSION_CODE = 61;
}
