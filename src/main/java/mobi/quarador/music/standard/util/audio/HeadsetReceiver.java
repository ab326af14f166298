package mobi.quarador.music.standard.util.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for HEADSET_PLUG: when the headset is pulled out, playing music is
 * paused so it does not carry on through the speaker. The sticky state delivered on registering
 * is not a change and is skipped.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast() && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                && intent.getIntExtra("state", -1) == 0) {
            AudioHelper.startMusicService(context);
        }
    }
}
