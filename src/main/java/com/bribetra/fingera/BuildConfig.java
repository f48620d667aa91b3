package com.bribetra.fingera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bribetra.fingera";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.4.2";
  public static final int VERSION_CODE = 73;
}
