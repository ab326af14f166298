package com.elderix.sdk.config;

import org.json.JSONObject;

/**
 * Background prefetch settings: whether it runs, how often, and how far ahead it predicts.
 */
public final class AdContext {
    public boolean enabled = true;
    public boolean disabled = false;
    public long intervalMillis = 3600000L;
    public boolean disablePredictivePrefetch = false;
    public long predictiveWindow = 0L;

    /**
     * Missing keys keep the defaults; null JSON gives the defaults.
     */
    public static AdContext fromJson(JSONObject json) {
        AdContext context = new AdContext();
        if (json != null) {
            context.enabled = json.optBoolean("enabled", true);
            context.disabled = !context.enabled;
            context.intervalMillis = json.optLong("interval", context.intervalMillis);
            context.disablePredictivePrefetch = json.optBoolean("disable_predictive_prefetch", false);
            context.predictiveWindow = json.optLong("predictive_window", 0L);
        }
        return context;
    }
}
