package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Answers the boost confirmation dialog. Confirming stores the user in host.boostUserId, which
 * bindBoostButtons checks on its next bind. Cancelling only emits onCancel.
 */
final class FanFeedBoostConfirmCallback implements CancelableCallback {

    final FanFeedBoostManager host;
    final SuperStarBean item;
    final int starCount;
    final EventListener listener;

    FanFeedBoostConfirmCallback(FanFeedBoostManager host, SuperStarBean item, int starCount, EventListener listener) {
        this.host = host;
        this.item = item;
        this.starCount = starCount;
        this.listener = listener;
    }

    @Override
    public final void onConfirmed() {
        host.boostUserId = item.userId; // avoid repetitive dialog
        host.callBoostApi(item, starCount, listener);
    }

    @Override
    public final void onCancelled() {
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
