/*
 * Answers the not-enough-stars dialog raised by onBoostClick. Confirming calls purchaseAndBoost
 * with the same post, star count, name and listener, so the boost continues after credits are
 * bought. Cancelling reports a cancel event to the optional listener.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostNoCreditCallback implements CancelableCallback {

    final FanFeedBoostManager host;
    final Context context;
    final SuperStarBean item;
    final int starCount;
    final String userName;
    final EventListener listener;

    BoostNoCreditCallback(FanFeedBoostManager host, Context context, SuperStarBean item, int starCount, String userName, EventListener listener) {
        this.host = host;
        this.context = context;
        this.item = item;
        this.starCount = starCount;
        this.userName = userName;
        this.listener = listener;
    }


    @Override
    public final void onConfirmed() {
        // The stored userName decides later whether confirmBoost asks again before calling the
        // API.
        host.purchaseAndBoost(context, item, starCount, userName, listener);
    }

    @Override
    public final void onCancelled() {
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
