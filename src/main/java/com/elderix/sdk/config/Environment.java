package com.elderix.sdk.config;

/**
 * The ordinals index the URL arrays in ServerConfig and the path suffixes in BuildConfig, so
 * reordering or adding values must be mirrored there.
 */
public enum Environment {
    CN_DEVELOP,         // 中國開發版
    CN_PRODUCTION,      // 中國正式版
    GLOBAL_DEVELOP,     // 全球開發版
    GLOBAL_PRODUCTION,  // 全球正式版
    DDAD_DEVELOP,       // DDAD 開發版
    DDAD_PRODUCTION,    // DDAD 正式版
}
