/*
 * Prints messages prefixed with the hashCode of the given object, but only when the
 * AnalyticsManager singleton allows it. log checks its debug field and uses VERBOSE. logWithLevel
 * and logError check isEnabled() and use the given priority, or ERROR with the throwable.
 */
package com.ixdenor.analytics.mobile.video;

import android.util.Log;

class Logger {

    static void log(String tag, Object obj, String logMessage) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.debug) {
            // obj must be non-null here. Example: hashCode 42 and message "start" print "id = 42,
            // message = start".
            Log.println(Log.VERBOSE, tag, String.format("id = %s, message = %s",
                    obj.hashCode(), logMessage));
        }
    }

    static void logWithLevel(int level, String tag, Object obj, String logMessage) {
        if (AnalyticsManager.getInstance().isEnabled()) {
            Log.println(level, tag, String.format("id = %s, message = %s",
                    obj.hashCode(), logMessage));
        }
    }

    static void logError(String tag, Object obj, String logMessage, Throwable t) {
        if (AnalyticsManager.getInstance().isEnabled()) {
            Log.e(tag, String.format("id = %s, message = %s", obj.hashCode(), logMessage), t);
        }
    }
}
