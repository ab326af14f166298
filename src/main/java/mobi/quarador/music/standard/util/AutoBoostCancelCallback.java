/*
 * Handles the answer to the not-enough-stars dialog raised by an auto-boost tap. Confirming starts
 * an in-app purchase of ten credits per star and hands the outcome to a BoostIapResultListener.
 * Cancelling only reports a cancel event. The formatted text given to that result listener is what
 * it shows as a retry dialog if the purchase is later cancelled.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class AutoBoostCancelCallback implements CancelableCallback {
    final FanFeedBoostManager host;
    final Context context;
    final SuperStarBean item;
    final int star;
    final EventListener listener;

    AutoBoostCancelCallback(FanFeedBoostManager host, Context context, SuperStarBean item, int star, EventListener listener) {
        this.host = host;
        this.context = context;
        this.item = item;
        this.star = star;
        this.listener = listener;
    }

    @Override
    public final void onConfirmed() {
        // The template is filled with star * 10 and the basic currency name, so 3 stars gives 30.
        String text = String.format(this.context.getString(R.string.CommentAutoBoostCancelDB),
                (this.star * 10), this.context.getString(R.string.CurrencyBasic));
        ResultCallback resultListener = new BoostIapResultListener(host, this.listener, this.star, this.item, this.context, text);
        IapManager iapManager = IapManager.instance;
        // The live IapManager is used only once it reports ready; otherwise initInstance receives
        // the same credit amount and result callback.
        if (iapManager != null && iapManager.isReady) {
            iapManager.purchaseHearts(this.star * 10, resultListener);
        } else {
            IapManager.initInstance(this.star * 10, resultListener);
        }
    }

    @Override
    public final void onCancelled() {
        // The listener is optional, and with none a cancel has no visible effect.
        if (this.listener != null) {
            this.listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
