/*
 * Keeps a single, eagerly created timer, reached through getInstance, whose public running,
 * elapsedTime, duration and handler fields callers read and write directly. FlushHandler is an
 * inner class, so it is created from that instance, which it passes along with a Looper to
 * TickHandler.
 */
package mobi.quarador.music.standard.playback;

import android.os.Handler;
import android.os.Looper;

public final class PlaybackTimer {

    private static PlaybackTimer sInstance = new PlaybackTimer();
    public boolean running;
    public long elapsedTime;
    public long duration;
    public Handler handler;

    private PlaybackTimer() {
    }

    public static PlaybackTimer getInstance() {
        return sInstance;
    }

    /**
     * The flush loop's handler, ticking on the given looper for this timer.
     */
    public final class FlushHandler extends TickHandler {
        public FlushHandler(Looper looper) {
            super(PlaybackTimer.this, looper);
        }
    }

}
