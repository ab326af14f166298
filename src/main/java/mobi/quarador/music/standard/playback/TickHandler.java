/*
 * Runs the playback timer's once-per-second tick on the given looper and uploads queued events
 * each time duration of elapsed time builds up.
 */
package mobi.quarador.music.standard.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TickHandler extends Handler {
    final PlaybackTimer timer;

    public TickHandler(PlaybackTimer timer, Looper looper) {
        super(looper);
        this.timer = timer;
    }

    // Ticks once per second and triggers an event upload whenever the limit is reached
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            this.timer.elapsedTime += 1000L;
            new StringBuilder("Total elapse: ").append(this.timer.elapsedTime);
            if(this.timer.elapsedTime >= this.timer.duration) {
                // Subtracting keeps any overshoot. With a duration of 2500, elapsed reaches 3000
                // and carries 500 into the next period.
                this.timer.elapsedTime -= this.timer.duration;
                EventQueue.instance.uploadEvents();
            }

            // Each tick posts the next one, so ticking stops only when message 1 is no longer
            // delivered.
            this.timer.handler.sendEmptyMessageDelayed(1, 1000L);
        }

    }
}
