package mobi.quarador.music.standard.playback;

import android.os.Handler;

public final class PlaybackTimer {

    private static PlaybackTimer sInstance = new PlaybackTimer();
    public boolean running;
    public long elapsedMillis;
    public long limitMillis;
    public Handler handler;

    private PlaybackTimer() {
    }

    public static PlaybackTimer getInstance() {
        return sInstance;
    }

}
