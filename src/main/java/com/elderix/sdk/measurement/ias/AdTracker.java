package com.elderix.sdk.measurement.ias;

import android.webkit.WebSettings;

/**
 * WebView settings a VPAID player page needs.
 */
public final class AdTracker {

    /**
     * Script, storage and autoplaying media for the player page.
     */
    public static void applySettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * The player page loads the cached creative and script files from local storage.
     */
    public static void applyExtraSettings(WebSettings settings) {
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
