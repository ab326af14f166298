package com.elderix.sdk.model;

/**
 * Kind of an ad break, in the order of CEAdBreak's type numbers (UNKNOWN is 0).
 */
public enum AdBreakType {
    UNKNOWN,
    SINGLE_AD,
    FIXED_TIME,
    MULTI_AD,
    UNLIMITED
}
