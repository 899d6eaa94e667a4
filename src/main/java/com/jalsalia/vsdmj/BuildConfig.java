package com.jalsalia.vsdmj;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean LOG_DEBUG = false;
    public static final String APPLICATION_ID = "com.jalsalia.vsdmj";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zhushou360";
    public static final int VERSION_CODE = 50;
    public static final String VERSION_NAME = "1.2.0";
}
