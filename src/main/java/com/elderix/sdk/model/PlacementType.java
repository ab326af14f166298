/*
 * Names placement kinds; parse upper-cases its input and returns UNKNOWN for null or unmatched
 * text instead of throwing.
 */
package com.elderix.sdk.model;

public enum PlacementType {
    UNKNOWN,
    SPLASH,
    CARD,
    STREAM,
    CONTENT,
    NATIVE;

    public static PlacementType parse(final String str) {
        try {
            return valueOf(str.toUpperCase());
        }
        catch (Exception e) {
            return PlacementType.UNKNOWN;
        }
    }
}
