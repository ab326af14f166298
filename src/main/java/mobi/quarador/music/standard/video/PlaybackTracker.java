/*
 * A Runnable that reports playback analytics once per whole second of player time, reposting
 * itself on a Handler until it is stopped.
 */
package mobi.quarador.music.standard.video;

import android.os.Handler;

import mobi.quarador.music.standard.util.amplitude.events.VideoEngagementEvent;
import mobi.quarador.music.standard.util.amplitude.events.VideoWatchEvent;

public final class PlaybackTracker implements Runnable {

    /**
     * new Handler() binds to the constructing thread's Looper, so run executes there.
     */
    private Handler handler = new Handler();
    private VideoManager manager = VideoManager.getInstance();
    /**
     * -1 forces a report on the first run; VideoManager resets it whenever a new view is created.
     */
    long lastTick = -1;

    public void stop() {

        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {

        long feedID = manager.feedId;
        // Integer division truncates, e.g. 2999 / 1000 gives 2.
        long tick = manager.player.c() / 1000;
        long bitrate = manager.bitrate;

        // report once per elapsed second of playback
        if (lastTick != tick) {
            lastTick = tick;
            VideoWatchEvent.getInstance().track(feedID, tick, bitrate);
            VideoEngagementEvent.getInstance().trackEngagement(tick, feedID);
        }

        if (handler != null) {
            // The run keeps rescheduling itself every second until stop removes the pending post.
            handler.postDelayed(this, 1000L);
        }
    }
    
}
