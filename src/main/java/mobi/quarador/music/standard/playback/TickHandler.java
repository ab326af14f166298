package mobi.quarador.music.standard.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TickHandler extends Handler {
    final PlaybackTimer this$0;

    public TickHandler(PlaybackTimer timer, Looper looper) {
        super(looper);
        this.this$0 = timer;
    }

    // Ticks once per second and triggers an event upload whenever the limit is reached
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            this.this$0.elapsedTime += 1000L;
            new StringBuilder("Total elapse: ").append(this.this$0.elapsedTime);
            if(this.this$0.elapsedTime >= this.this$0.duration) {
                this.this$0.elapsedTime -= this.this$0.duration;
                EventQueue.instance.uploadEvents();
            }

            this.this$0.handler.sendEmptyMessageDelayed(1, 1000L);
        }

    }
}
