package com.torrobex.sdk.log;

import android.util.Log;

import com.elderix.sdk.config.BuildConfig;

public final class SdkLog {
    private static boolean debugEnabled = false;
    private static String tag = "<tag unset>";

    
    public static void setDebugEnabled(final boolean enabled) {
        debugEnabled = enabled;
    }
    

    public static void logError(final Throwable t) {
        // Errors are logged only in a debug build. setDebugEnabled has no effect on this method.
        if (! BuildConfig.isDebugBuild) { return; }

        Log.e(tag, t.toString(), t);
    }

    public static void log(final String module, final String msg, final Object... args) {
        if (BuildConfig.isDebugBuild) {
            formatMessage(msg, args);
        } else if (debugEnabled) {
            final String formatedMessage = formatMessage(msg, args);
            final StringBuilder logBuilder = new StringBuilder()
                    .append("[Torrobex]")
                    .append(module)
                    .append("@")
                    .append(formatedMessage);
        }
    }

    /**
     * Formats only when arguments are given. A message without args is returned as is, even if it
     * contains '%'.
     */
    private static final String formatMessage(
            final String message,
            final Object... args) {
        if (args != null && args.length > 0) {
            return String.format(message, args);
        }

        return message;
    }
}
