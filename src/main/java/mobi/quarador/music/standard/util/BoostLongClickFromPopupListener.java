package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * A long press starts the boost countdown on the pressed view.
 */
final class BoostLongClickFromPopupListener implements View.OnLongClickListener {

    private final FanFeedBoostManager host;
    private final android.content.Context context;

    BoostLongClickFromPopupListener(FanFeedBoostManager host, android.content.Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View v) {
        host.startBoostCountdown(this.context, v);
        // Returning true consumes the press, so no click follows the long press.
        return true;
    }
}
