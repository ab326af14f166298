package com.ixdenor.analytics.mobile.video;

import android.util.Log;

/**
 * Where the SDK's caught exceptions go. Nothing is sent anywhere: the exception is only logged.
 */
final class ErrorReporter {

    private ErrorReporter() {
    }

    static void report(Exception e) {
        Log.w("ErrorReporter", "Caught in the analytics SDK", e);
    }
}
