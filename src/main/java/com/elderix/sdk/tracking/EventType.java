/*
 * Event kinds sent by the tracker, with case-insensitive parsing and lower-case wire names.
 */
package com.elderix.sdk.tracking;

public enum EventType {

    UNKNOWN,
    REGISTER,
    UPGRADE,
    OPEN,
    CLOSE,
    BACKGROUND_FETCH,
    ERROR,
    TRAFFIC,
    BLOCK,
    FETCH,
    IMPRESSION,
    VIEWABLE_IMPRESSION,
    CLICK,
    VIDEO_VIEW,
    REMOVE,
    AD_ERROR,
    VIEW_ATTACHED,
    AD_MARKER_CLICK,
    LOADED,
    MUTE,
    UNMUTE,
    REPLAY,
    PAUSE,
    RESUME,
    STOPPED,
    CLICK_TRACKING,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    SKIP,
    REWIND,
    PROGRESS,
    AD_REQUEST,
    PRELOAD,
    APP_REQUEST,
    CREATIVE_IMPRESSION;

    /**
     * Upper-cases the input, so "click" gives CLICK; null or unknown names give UNKNOWN.
     */
    public static EventType parse(
            String value) {
        try {
            return EventType.valueOf(value.toUpperCase());
        }
        catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * e.g. AD_REQUEST becomes "ad_request".
     */
    public static String toWireName(EventType eventType) {
        return eventType.toString().toLowerCase();
    }
}
