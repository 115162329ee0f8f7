package org.vv.doctorexam;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.vv.doctorexam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "1.40";
  public static final Boolean showAD = false;
  public static final int DELAY_HOURS = 72;
  public static final String RELEASE_TIME = "2021-12-08 14:59:22";
}
