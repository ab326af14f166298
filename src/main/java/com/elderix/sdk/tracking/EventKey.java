/*
 * Lists the property keys that tracking events may carry. keyOf turns a constant into the
 * lower-case name sent on the wire.
 */
package com.elderix.sdk.tracking;

/**
 * Property keys of tracking events; the wire name is the constant in lower case.
 */
public enum EventKey {
    AD_BREAKS,
    AD_BREAK_TYPE,
    AD_BREAK_VALUE,
    AD_LIST_REF,
    AD_VERSION,
    APP_REQ_TOKEN,
    APP_SESSION,
    BATTERY_LEVEL,
    BATTERY_STATUS,
    CAMPAIGN_ID,
    CODE,
    CONTENT_TOTAL_DURATION,
    COUNT,
    CREATIVE_ID,
    DATA_USAGE,
    DEVICE_LEVEL,
    DOWNLOADED_SIZE,
    DURATION,
    ELAPSED_TIME,
    ERROR_CODE,
    ERROR_MESSAGE,
    ERROR_REASON,
    ERROR_STACK,
    FILE_NAME,
    IMPRESSIONS,
    ITEM_ID,
    LATITUDE,
    LONGITUDE,
    NO_RETARGETING,
    PLACEMENT,
    PROVIDER_ID,
    REMAINING_SPACE,
    REQUESTS,
    RESULTS,
    REUSE,
    SEQ_NO,
    SERIAL_NO,
    TOTAL_FILE_SIZE,
    TRY_COUNT,
    URL_PATH;

    /**
     * Lower-cases the constant name, so AD_BREAK_TYPE becomes "ad_break_type". Renaming a constant
     * therefore changes the key that is sent.
     */
    public static String keyOf(EventKey key) {
        return key.name().toLowerCase();
    }
}
