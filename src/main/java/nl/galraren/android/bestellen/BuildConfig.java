package nl.galraren.android.bestellen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "nl.galraren.bestellen.heineken";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "heineken";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "2.7.4";
  public static final Boolean IS_ADJUST_ENABLED = true;
  public static final String CLIENT_TYPE = "DRINKIES";
  public static final String HOST = "https://shop.example/api/";
  public static final Boolean SHOW_AGE_WALL = true;
  public static final Boolean SHOW_HEADER = false;
  public static final Boolean SHOW_INTRO_SCREEN = true;
  public static final Boolean SHOW_LOGO = true;
  public static final Boolean SHOW_POPUP_WHEN_STORE_IS_CLOSED = true;
  public static final Boolean SHOW_PRICE_UNIT_LABEL = false;
  public static final Boolean SHOW_REGISTRATION_TOGGLES = true;
  public static final Boolean SHOW_TERMS_AND_CONDITIONS = false;
  public static final Boolean SHOW_TERMS_OPTIONS = true;
  public static final Boolean TRACK_EXTRA = true;
  public static final Boolean UNPACK_STORE = true;
}
