package com.torrobex.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torrobex.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30390000;
  public static final String VERSION_NAME = "3.39";
  public static final String ENV_TYPE = "global";
  public static final String RELEASE_TYPE = "production";
}
