package com.zx.imoa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.zx.imoa";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "SC";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.0.14";
    // Fields from build type: release
    public static final boolean LOG_DEBUG = false;
    public static final String SERVER_NAME = "https://app.example/IMS/restful/mobile/";
    public static final String SERVER_NAME_UPLOADFILE = "https://app.example/IMS/restful/mobileFile/";
}
