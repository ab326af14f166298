/*
 * Enumerates ad formats, with UNKNOWN alongside the splash, stream and native kinds.
 */
package com.elderix.sdk.model;

public enum AdFormat {
    UNKNOWN,
    SPLASH,
    STREAM,
    NATIVE
}
