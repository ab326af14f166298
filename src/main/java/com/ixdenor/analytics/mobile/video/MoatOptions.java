package com.ixdenor.analytics.mobile.video;

/**
 * Options passed to {@link MoatAnalytics#start}.
 */
public class MoatOptions {
    /** Turns on the SDK's debug log. */
    public boolean loggingEnabled = false;
}
