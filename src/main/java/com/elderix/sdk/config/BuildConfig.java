package com.elderix.sdk.config;

public final class BuildConfig {
    public static final String logTag = "ADSDKAPI";

    private static String[] pathSuffixes = {
            "/AdSdkCN", // CN_DEVELOP
            "/AdSdkCN", // CN_PRODUCTION
            "/AdSdkGlobal", // GLOBAL_DEVELOP
            "/AdSdkGlobal", // GLOBAL_PRODUCTION
            "/AdSdk",       // DDAD_DEVELOP
            "/AdSdk",       // DDAD_PRODUCTION
    };

    public static final Environment environment = Environment.GLOBAL_PRODUCTION;

    public static final boolean isDevelopment =
            (environment == Environment.CN_DEVELOP || environment == Environment.GLOBAL_DEVELOP);

    public static final boolean isDebugBuild = isDevelopment;

    public static final Region region =
            environment.toString().toUpperCase().startsWith("CN_") ? Region.CN : Region.GLOBAL;

    public static final String pathSuffix = pathSuffixes[environment.ordinal()];

    public static final int[] versionParts = { 3, 39, 0, 0};

    public static final int versionCode =
            versionParts[0] * 10000000 + versionParts[1] * 10000 + versionParts[2] * 100 + versionParts[3];
}
