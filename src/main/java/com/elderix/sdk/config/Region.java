package com.elderix.sdk.config;

/**
 * Chosen in BuildConfig from the environment name: names starting with "CN_" give CN, all others
 * give GLOBAL.
 */
public enum Region {
    CN,         // 中國版
    GLOBAL,     // 全球版
}
