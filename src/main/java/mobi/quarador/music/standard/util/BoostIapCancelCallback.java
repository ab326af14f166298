/*
 * Answers the retry dialog shown when a boost purchase was cancelled. Confirming starts the same
 * purchase again with a fresh result listener copied from the cancelled one. Cancelling reports a
 * cancel event through that listener's event listener.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostIapCancelCallback implements CancelableCallback {

    final BoostIapResultListener resultListener;

    BoostIapCancelCallback(BoostIapResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void onConfirmed() {
        // The copy keeps the same host, listener, stars, item, context and text, so another cancel
        // can offer this same retry dialog again.
        ResultCallback retryListener = new BoostIapResultListener(this.resultListener.host, this.resultListener.listener, this.resultListener.star, this.resultListener.item, this.resultListener.context, this.resultListener.userName);
        IapManager iapManager = IapManager.instance;
        if (iapManager != null && iapManager.isReady) {
            // The amount is star * 10 credits, the same as the first attempt.
            iapManager.purchaseHearts(resultListener.star * 10, retryListener);
        } else {
            IapManager.initInstance(resultListener.star * 10, retryListener);
        }
    }

    @Override
    public final void onCancelled() {
        if (this.resultListener.listener != null) {
            this.resultListener.listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
