/*
 * Polling task that re-posts itself every 200 ms while the tracker's player is still referenced,
 * the tracker is not disposed and each poll succeeds; any failed check or exception stops
 * tracking.
 */
package com.ixdenor.analytics.mobile.video;

class VideoPlaybackTracker$1
    implements Runnable
{

    final VideoPlaybackTracker tracker;

    @Override
    public void run()
    {
        try
        {
            if(tracker.playerRef.get() == null || tracker.isDisposed())
                tracker.stopTracking();
            else
            if(!tracker.pollPlayer())
                tracker.stopTracking();
            else
                tracker.handler.postDelayed(this, 200L);
        }
        catch(Exception exception)
        {
            // Tracking is stopped before reporting, so a failing poll is never rescheduled.
            tracker.stopTracking();
            ErrorReporter.report(exception);
        }
    }

    VideoPlaybackTracker$1(VideoPlaybackTracker videoplaybacktracker)
    {
        tracker = videoplaybacktracker;
    }
}
