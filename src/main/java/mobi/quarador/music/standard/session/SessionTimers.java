/*
 * Adds up the time spent in the foreground and in the background by switching between two
 * ElapsedTimers. While recordSession is true, it also pauses and resumes PlaybackTimer's running
 * flag alongside them. update switches only when the opposite timer is running, so repeating the
 * same state changes nothing.
 */
package mobi.quarador.music.standard.session;

import mobi.quarador.music.standard.playback.PlaybackTimer;

public final class SessionTimers
{
    ElapsedTimer foregroundTimer = new ElapsedTimer();
    ElapsedTimer backgroundTimer = new ElapsedTimer();

    long foregroundTotal = 0;
    long backgroundTotal = 0;

    boolean recordSession = false;

    void update(boolean isForeground)
    {
        if (isForeground)
        {
            // Switching only when the background timer is running makes each interval count once
            // in backgroundTotal.
            if (backgroundTimer.running)
            {
                backgroundTotal += backgroundTimer.stopAndGetElapsed();

                foregroundTimer.start();

                startPlaybackTimerIfRecording();
            }
        }
        else
        {
            // The foreground time is added before the background timer starts, so the two
            // intervals never overlap.
            if (foregroundTimer.running)
            {
                foregroundTotal += foregroundTimer.stopAndGetElapsed();

                stopPlaybackTimerIfRecording();

                backgroundTimer.start();
            }
        }
    }

    void stopPlaybackTimerIfRecording()
    {
        // PlaybackTimer is touched only while recording, and only its running flag changes.
        if (recordSession)
        {
            PlaybackTimer playbackTimer = PlaybackTimer.getInstance();

            if (playbackTimer.running)
            {
                playbackTimer.running = false;
            }
        }
    }

    void startPlaybackTimerIfRecording()
    {
        if (recordSession)
        {
            PlaybackTimer playbackTimer = PlaybackTimer.getInstance();

            if (!playbackTimer.running)
            {
                playbackTimer.running = true;
            }
        }
    }
}
