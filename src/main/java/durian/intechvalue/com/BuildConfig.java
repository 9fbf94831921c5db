package durian.intechvalue.com;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "app.intechvalue.durian.com";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.20.1";
  public static final int VERSION_CODE = 66;
  // The weather forecast and rain radar services; a run can point them elsewhere with these system properties.
  public static final String WEATHER_FORECASTS_URL = System.getProperty("durian.weatherForecastsUrl", "https://data.tmd.go.th/nwpapi/v1/forecast/location/");
  public static final String RAIN_URL = System.getProperty("durian.rainUrl", "https://tilecache.rainviewer.com/api/maps.json");
}
