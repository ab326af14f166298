/*
 * Starts BoostManager's boost counter for the long-pressed view, using the stored context, and
 * consumes the long press.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostLongClickListener implements View.OnLongClickListener {

    private final BoostManager host;
    private final android.content.Context context;

    BoostLongClickListener(BoostManager host, android.content.Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View v) {
        host.startBoostCounter(this.context, v);
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }
}
