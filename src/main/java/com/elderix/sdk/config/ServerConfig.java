/*
 * Collects the SDK's server settings. The config, ad config base and geo info URLs are picked from
 * per-environment tables by the ordinal of BuildConfig.environment, and each is passed through
 * onServer. The log level, retry count and flags are public non-final statics; they start from
 * BuildConfig's build flags and can be reassigned at runtime.
 */
package com.elderix.sdk.config;

import com.elderix.sdk.util.LogLevel;

public final class ServerConfig {
    public static final Region region = BuildConfig.region;
    public static final Environment environment = BuildConfig.environment;
    public static final String logTag = "ADSDKAPI";
    public static LogLevel logLevel = LogLevel.V;
    public static int retryCount = 2;

    public static boolean debugEnabled = BuildConfig.isDebugBuild;
    public static boolean verboseEnabled = BuildConfig.isDevelopment;
    public static boolean traceEnabled = false;
    public static boolean testModeEnabled = false;

    /**
     * Each table is indexed by Environment ordinal, so its entry order must match that enum's
     * declaration order.
     */
    private static String[] adConfigBaseUrls = {
            "http://cn-staging.example/cdn/v2/adconfig/1/", // CN_DEVELOP
            "https://cn-prod.example/cdn/v2/adconfig/1/",     // CN_PRODUCTION
            "https://global-dev-cdn.example/1/",                        // GLOBAL_DEVELOP
            "https://global-prod-cdn.example/1/",                        // GLOBAL_PRODUCTION
            "",                                                           // DDAD_DEVELOP
            ""                                                            // DDAD_PRODUCTION
    };

    private static String[] geoInfoUrls = {
            "https://geoinfo.cn-prod.example/api/1/geoinfo",
            "https://geoinfo.cn-prod.example/api/1/geoinfo",
            "https://geoinfo.global.example/api/1/geoinfo",
            "https://geoinfo.global.example/api/1/geoinfo",
            "https://geoinfo.global.example/api/1/geoinfo",
            "https://geoinfo.global.example/api/1/geoinfo"
    };

    private static String[] adCfgUrls = {
            "http://s3.cn-north-1.amazonaws.com.cn/config-dev/cdn/adcfg",
            "http://cn-prod.example/cdn/adcfg",
            "http://global-dev-proxy.example/cdn/adcfg",
            "http://global-prod-metadata.example/cdn/adcfg",
            "http://metadata-dev.example/adcfg",
            "http://metadata-prod.example/adcfg"
    };

    /**
     * These finals rely on the tables above being initialized first, which their textual order
     * ensures.
     */
    public static final String adCfgUrl = onServer(String.format("%s", adCfgUrls[environment.ordinal()]));

    public static final String adConfigBaseUrl = onServer(String.format("%s", adConfigBaseUrls[environment.ordinal()]));

    public static final String geoInfoUrl = onServer(String.format("%s", geoInfoUrls[environment.ordinal()]));

    /**
     * The system property adsdk.server ("scheme://host[:port]"), when set, takes the place of the
     * scheme and host of each URL here, so that the SDK reaches a server of one's choosing.
     */
    private static String onServer(String url) {
        String server = System.getProperty("adsdk.server");
        // The regex swaps only the leading scheme and host, so a URL whose path is /1/ keeps /1/
        // after the new server. Empty URLs, and every URL when the property is unset, come back
        // unchanged.
        return server == null || url.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
