package com.dradaro.qibla.appsourcehub;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.obritra.appsourcehub";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 54;
    public static final String VERSION_NAME = "6.3";
}
