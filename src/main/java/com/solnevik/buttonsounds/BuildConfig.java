package com.solnevik.buttonsounds;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solnevik.censorbeep.censorbutton.beepbutton";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sp02_censor_beep";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.04";
  public static final String AdMob_Banner = "YOUR_ADMOB_BANNER_UNIT_ID";
  public static final String AdMob_Interstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
  public static final String AdMob_Native_unified = "YOUR_ADMOB_NATIVE_UNIT_ID";
  public static final String AdMob_Open_App = "YOUR_ADMOB_OPEN_APP_UNIT_ID";
  public static final String AdMob_key = "YOUR_ADMOB_APP_ID";
  public static final boolean CH_direct = false;
  public static final boolean FartButton = false;
  public static final String Flurry_Key = "YOUR_FLURRY_API_KEY";
  public static final boolean HairButton = false;
  public static final boolean Vibration = false;
  public static final String article_id = "sps_censor_beep_pro";
  public static final String developer_name = "Sample+Audio+Maker";
}
