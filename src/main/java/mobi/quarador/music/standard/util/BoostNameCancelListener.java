/*
 * Answers the retry dialog that BoostCallApiCallback shows when a heart purchase is cancelled
 * while it holds a message.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostNameCancelListener implements CancelableCallback {
    /**
     * Source of the listener, star count, user, context and message that are reused for the retry.
     */
    final BoostCallApiCallback parent;

    BoostNameCancelListener(BoostCallApiCallback callback) {
        parent = callback;
    }

    @Override
    public void onCancelled() {
        if (parent.callback != null) {
            parent.callback.onEvent(UiEvent.onCancel, null);
        }
    }

    @Override
    public void onConfirmed() {
        // purchase again
        int priceAmount = parent.stars * 10;
        // A new BoostCallApiCallback with the same message is built, so cancelling the retried
        // purchase shows this dialog again; the price is 10 hearts per star.
        ResultCallback callback2 = new BoostCallApiCallback(parent.outer, parent.callback,
                parent.stars, parent.user, parent.context, parent.message);
        IapManager iapManager = IapManager.instance;
        if (iapManager == null || !iapManager.isReady) {
            IapManager.initInstance(priceAmount, callback2);
        } else {
            iapManager.purchaseHearts(priceAmount, callback2);
        }
    }
}
