package com.elderix.sdk.config2;

enum FlowType {
    /**
     * Initial flow of a fresh FlowRecord, before begin() assigns the real one.
     */
    NONE,
    GEO_INFO,
    AD_SERVING_CONFIG,
    ASSETS,
    PLACEMENT_HIERARCHY,
    AD_SOURCE_CONFIG,
    HOTPATCH,
    PREPARE,
    TAG_SETTING,
    AUDIENCE_USER_TAG
}
