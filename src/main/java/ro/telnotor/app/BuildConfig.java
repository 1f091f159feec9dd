package ro.telnotor.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ro.telnotor.app";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prodGms";

  public static final int VERSION_CODE = 173;

  public static final String VERSION_NAME = "4.1.66";

  public static final String FLAVOR_telnotor = "prod";

  public static final String PLATFORM_TYPE = "gms";

  public static final String JW_PLAYER_LICENSE_KEY = "YOUR_JW_PLAYER_LICENSE_KEY";

  public static final String JW_PLAYER_ID_LIVE = "YOUR_JW_PLAYER_ID_LIVE";

  public static final String JW_PLAYER_ID_VOD = "YOUR_JW_PLAYER_ID_VOD";

  public static final String FLAVOR_platform = "gms";

  public static final String API_BASE_URL = "https://api.tvapp.example/";
}
