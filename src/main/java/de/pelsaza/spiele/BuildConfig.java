package de.pelsaza.spiele;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.pelsaza.spiele.agricola";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "agricola";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "1.12.1-agricola";
}
