/*
 * Runnable that shuts down a tracker's session: it clears the session listener, then destroys the
 * web view and drops its reference, reporting any exception instead of throwing.
 */
package com.ixdenor.analytics.mobile.video;

class BaseVideoTracker$1
    implements Runnable
{

    final BaseVideoTracker tracker;

    @Override
    public void run()
    {
        try
        {
            Logger.logWithLevel(3, "MoatBaseVideoTracker", this, "Shutting down.");
            TrackingSession session = ((BaseVideoTracker) (tracker)).session;
            // The listener is cleared before the web view is destroyed, so no callback reaches it
            // during teardown.
            session.listener = null;
            session.webView.destroy();
            session.webView = null;
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
    }

    BaseVideoTracker$1(BaseVideoTracker basevideotracker1)
    {
        tracker = basevideotracker1;
    }
}
