package eu.ixtero.battery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "eu.ixtero.battery.heart";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_NAME = "heartDarkTo28Free";
  public static final int VERSION_CODE = 1111;
  public static final String VERSION_NAME = "1.4.2.1";
  public static final String FLAVOR_BRAND = "heart";
  public static final String FLAVOR_THEME = "dark";
  public static final String FLAVOR_LEVEL = "to28";
  public static final String FLAVOR_TYPE = "free";
}
