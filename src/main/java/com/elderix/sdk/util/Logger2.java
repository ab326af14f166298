/*
 * Static logging helpers that format a message with String.format and write it through
 * android.util.Log, allowed either by BuildConfig.isDebugBuild or by the runtime flag set through
 * setDebugEnabled. The level-named overloads delegate to print with a fixed priority and either
 * the shared tag or a caller-given module. Every Throwable overload routes to logError, which
 * depends on the debug build flag alone.
 */
package com.elderix.sdk.util;

import android.util.Log;

import com.elderix.sdk.config.BuildConfig;

public final class Logger2 {
    /**
     * Read by print on every call; it stays false until setDebugEnabled(true), so release builds
     * stay silent until then.
     */
    private static boolean debugEnabled = false;
    /**
     * Default Log tag for the overloads that take no module, and the fallback when a module is
     * null or empty; it is public, so callers can replace it before logging.
     */
    public static String tag = "<tag unset>";

    
    public static void setDebugEnabled(final boolean enabled) {
        debugEnabled = enabled;
    }
    

    public static void logError(final Throwable t) {
        // Unlike print, this ignores debugEnabled, so throwables are logged only in debug builds.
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

    private static final String formatMessage(
            final String message,
            final Object... args) {
        // With null or empty args the message is returned as is, so a literal '%' is never parsed;
        // with args, a pattern that does not match them makes String.format throw.
        if (args != null && args.length > 0) {
            return String.format(message, args);
        }

        return message;
    }

    /** Writes through android.util.Log when a debug build or setDebugEnabled allows it. */
    private static void print(final int priority, final String module, final String msg, final Object... args) {
        if (BuildConfig.isDebugBuild || debugEnabled) {
            // String.valueOf turns a null msg into "null" before formatting. Example:
            // debugTagged("", "n=%d", 3) finds the module empty, so it logs "n=3" under tag.
            Log.println(priority, module == null || module.isEmpty() ? tag : module, formatMessage(String.valueOf(msg), args));
        }
    }

    public static void log(final String msg, final Object... args) { print(Log.DEBUG, tag, msg, args); }

    public static void log(final Throwable t) { logError(t); }

    public static void verbose(final String msg, final Object... args) { print(Log.VERBOSE, tag, msg, args); }

    public static void debug(final String msg, final Object... args) { print(Log.DEBUG, tag, msg, args); }

    public static void debugFormat(final String msg, final Object... args) { print(Log.DEBUG, tag, msg, args); }

    public static void logDebug(final String msg, final Object... args) { print(Log.DEBUG, tag, msg, args); }

    public static void debugTagged(final String module, final String msg, final Object... args) { print(Log.DEBUG, module, msg, args); }

    public static void info(final String msg, final Object... args) { print(Log.INFO, tag, msg, args); }

    public static void logInfo(final String msg, final Object... args) { print(Log.INFO, tag, msg, args); }

    public static void infoWithTag(final String module, final String msg, final Object... args) { print(Log.INFO, module, msg, args); }

    public static void logMessage(final String msg, final Object... args) { print(Log.INFO, tag, msg, args); }

    public static void logFormat(final String msg, final Object... args) { print(Log.INFO, tag, msg, args); }

    public static void warn(final String msg, final Object... args) { print(Log.WARN, tag, msg, args); }

    public static void error(final String msg, final Object... args) { print(Log.ERROR, tag, msg, args); }

    public static void error(final Throwable t) { logError(t); }

    public static void exception(final Throwable t) { logError(t); }

    public static void logException(final Throwable t) { logError(t); }
}
