package com.pelralia.coldchain.hiron;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelralia.coldchain.hiron.yili_en";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yili_en";
  public static final int VERSION_CODE = 188;
  public static final String VERSION_NAME = "1.8.5";
  // Fields from build type: release
  public static final String HTTP_URL = "http://server.example/";
}
