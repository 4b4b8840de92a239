package com.sytevel.myiscan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.x5retailgroup.perekrestok_scan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myiscan_app";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.1.0";
  public static final int SERVER_TIMEOUT = 10000;
  public static final boolean FABRIC_ENABLED = true;
  public static final boolean FORCE_ENGLISH = false;
}
