package net.bralenex.namaeOmikuji;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.bralenex.namaeOmikuji";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.0.2";
  public static final int VERSION_CODE = 87;
}
