/*
 * Names placement-group kinds; parse upper-cases its input and maps null or unrecognised text to
 * UNKNOWN.
 */
package com.elderix.sdk.model;

public enum GroupType {
    UNKNOWN,
    SPLASH,
    STREAM,
    CONTENT;

    public static GroupType parse(final String str) {
        try {
            return valueOf(str.toUpperCase());
        }
        catch (Exception e) {
            return GroupType.UNKNOWN;
        }
    }
}
