/*
 * Runnable that sends a local UPDATE_VIEW_INFO broadcast on the application context and, once the
 * looper's viewTrackers map is empty, logs that and cancels viewUpdateTask.
 */
package com.ixdenor.analytics.mobile.video;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts a view info update and stops the task once no view trackers remain.
 */
class JSUpdateLooper$2 implements Runnable {
    final JSUpdateLooper looper;
    final Context context;

    JSUpdateLooper$2(final JSUpdateLooper looper, final Context paramContext)
    {
        this.looper = looper;
        this.context = paramContext;
    }

    @Override
    public final void run()
    {
        try
        {
            Intent intent = new Intent("UPDATE_VIEW_INFO");
            android.support.v4.content.LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(intent);
            // Tested after the broadcast, so the final run still notifies receivers before
            // cancelling.
            if (looper.viewTrackers.isEmpty())
            {
                // Level 3 is Log.DEBUG; Logger prints it only while AnalyticsManager reports
                // enabled.
                Logger.logWithLevel(3, "JSUpdateLooper", looper, "No more active trackers");
                looper.viewUpdateTask.cancel(true);
                return;
            }
        }
        catch (Exception e)
        {
            // Errors are reported and not rethrown, so run never throws.
            ErrorReporter.report(e);
        }
    }
}
