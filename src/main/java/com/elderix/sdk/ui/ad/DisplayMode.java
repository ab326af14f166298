/*
 * Two display modes; CountdownView rescales itself only in FULL_SCREEN.
 */
package com.elderix.sdk.ui.ad;

public enum DisplayMode {
    NORMAL, FULL_SCREEN;
}
