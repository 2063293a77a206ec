package net.welvivia.dogdrip;

public final class BuildConfig {
  public static final String APPLICATION_ID = "net.welvivia.dogdrip";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String BASE_URL = "www.board-site.example";

  public static final String FLAVOR = "live";

  public static final int VERSION_CODE = 328;

  public static final String VERSION_NAME = "2.1.48";
}
