/*
 * Measures one interval with SystemClock.elapsedRealtime, which keeps counting during sleep and
 * ignores wall-clock changes. start begins it and stopAndGetElapsed ends it, returning
 * milliseconds.
 */
package mobi.quarador.music.standard.session;

import android.os.SystemClock;

public final class ElapsedTimer
{
    private long startTime;
    boolean running;

    public void start()
    {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public long stopAndGetElapsed()
    {
        // Stopping a timer that is not running yields 0, so a double stop adds nothing.
        if (!running)
        {
            return 0;
        }

        running = false;

        long elapsedTime = SystemClock.elapsedRealtime() - startTime;

        // A non-positive span is returned as 0.
        if (elapsedTime > 0)
        {
            return elapsedTime;
        }
        else
        {
            return 0;
        }
    }
}
