package com.ixdenor.analytics.mobile.video;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Encapsulates the remote configuration.
 */
class RemoteConfig {

    private boolean enabled = false;
    boolean primaryMode = false;
    boolean secondaryMode = false;
    /**
     * Kept when "in" is absent or outside 100..1000.
     */
    int sampleRate = 200;

    public RemoteConfig(final String configString) {
        // Attempt to parse the config object. If any errors occur, assume the default settings
        if (configString == null) {
            return;
        }
        try {
            final JSONObject configJson = new JSONObject(configString);
            // "sa" is required; if it is missing, the catch below leaves tracking off.
            final String sa = configJson.getString("sa");
            final boolean primary = sa.equals("c1563b9e3455ab752ec824d228e49b4ef7f10827");
            final boolean secondary = sa.equals("8f1d08a2d6496191a5ebae8f0590f513e2619489");
            // "on" or either of the two fixed values turns tracking on, unless this OS is
            // excluded; the fixed values also select a mode.
            if (
                    (sa.equals("on") || primary || secondary) &&
                            !isExcluded(configJson)) {
                enabled = true;
                primaryMode = primary;
                secondaryMode = secondary;
                if (secondaryMode) {
                    // Secondary mode implies primary mode
                    primaryMode = true;
                }
            }

            if (configJson.has("in")) {
                int inSample = configJson.getInt("in");
                // Inclusive range, so 100 and 1000 are accepted, while 50 or 1500 keeps 200.
                if (inSample >= 100 && inSample <= 1000) {
                    sampleRate = inSample;
                }
            }
        }
        // Catch any json errors, etc.
        catch (Exception ignored) {
            // A non-numeric "in" also lands here and turns tracking off, even after "sa" enabled
            // it.
            enabled = false;
            primaryMode = false;
            sampleRate = 200;
        }
    }

    /**
     * Tracking status derived from this config
     */
    final TrackingStatus getState() {
        if (enabled) {
            return TrackingStatus.ON;
        } else {
            return TrackingStatus.OFF;
        }
    }

    /**
     * Whether this OS is in the list of excluded OS's
     */
    private static boolean isExcluded(final JSONObject configJson) {
        try {
            // Exclude OS versions below API 16
            if (16 > Build.VERSION.SDK_INT) {
                return true;
            }
            // Exclude OS's in this remote config's blacklist
            if (configJson.has("ob")) {
                final JSONArray osJSONArray = configJson.getJSONArray("ob");
                final int arrayLength = osJSONArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    // Exact match against the API level, so [19, 21] excludes only those two
                    // levels.
                    if (osJSONArray.getInt(i) == Build.VERSION.SDK_INT) return true;
                }
            }
            return false;
        }
        // Catch any json errors, etc.
        catch (Exception e) {
            // A malformed "ob" counts as excluded, so bad config turns tracking off.
            return true;
        }
    }
}
