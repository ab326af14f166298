/*
 * Runnable that sends a local UPDATE_METADATA broadcast on the application context, then cancels
 * the looper's metadataUpdateTask once its metadataTrackers map is empty.
 */
package com.ixdenor.analytics.mobile.video;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts a metadata update and stops the task once no trackers remain.
 */
class JSUpdateLooper$1 implements Runnable {
    final JSUpdateLooper looper;
    final Context context;

    JSUpdateLooper$1(final JSUpdateLooper looper, final Context paramContext) {
        this.looper = looper;
        this.context = paramContext;
    }

    @Override
    public final void run()
    {
        try
        {
            Intent intent = new Intent("UPDATE_METADATA");
            android.support.v4.content.LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(intent);
            // Checked after sending, so one last broadcast still goes out when no trackers remain.
            if (looper.metadataTrackers.isEmpty()) {
                looper.metadataUpdateTask.cancel(true);
                return;
            }
        }
        catch (Exception e)
        {
            // Exceptions are handed to ErrorReporter and not rethrown, so run never throws.
            ErrorReporter.report(e);
        }
    }
}
