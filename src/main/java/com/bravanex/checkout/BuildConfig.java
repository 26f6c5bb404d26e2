package com.bravanex.checkout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "checkout";
  public static final String DATADOG_APPLICATION_ID = "YOUR_DATADOG_APPLICATION_ID";
  public static final String DATADOG_CLIENT_TOKEN = "YOUR_DATADOG_CLIENT_TOKEN";
  public static final String DATADOG_ENVIRONMENT = "vendor-android-private";
  public static final String API_ROUTE_SDK_CONFIG = "https://sdkstudio.vendor.example/config";
  public static final String LIBRARY_PACKAGE_NAME = "com.bravanex.checkout";
  public static final String LIBRARY_VERSION = "1.0.3";
}
