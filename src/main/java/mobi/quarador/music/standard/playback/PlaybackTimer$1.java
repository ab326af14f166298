package mobi.quarador.music.standard.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PlaybackTimer$1 extends Handler {
    final PlaybackTimer this$0;

    public PlaybackTimer$1(PlaybackTimer timer, Looper looper) {
        super(looper);
        this.this$0 = timer;
    }

    // Ticks once per second and triggers an event upload whenever the limit is reached
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            this.this$0.elapsedMillis += 1000L;
            new StringBuilder("Total elapse: ").append(this.this$0.elapsedMillis);
            if(this.this$0.elapsedMillis >= this.this$0.limitMillis) {
                this.this$0.elapsedMillis -= this.this$0.limitMillis;
                EventQueue.instance.uploadEvents();
            }

            this.this$0.handler.sendEmptyMessageDelayed(1, 1000L);
        }

    }
}
