/*
 * Answers the no-stars dialog opened by BoostConfirmListener: confirming starts a heart purchase
 * for the stars, handled by BoostCallApiCallback, and cancelling reports onCancel.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostNoCreditListener implements CancelableCallback {
    final BoostManager outer;
    final Context context;
    final SuperStarBean user;
    final int stars;
    final EventListener callback;

    BoostNoCreditListener(BoostManager boostManager, Context context, SuperStarBean user, int stars, EventListener callback) {
        outer = boostManager;
        this.context = context;
        this.user = user;
        this.stars = stars;
        this.callback = callback;
    }

    @Override
    public void onConfirmed() {
        // The message fills CommentAutoBoostCancelDB with the heart price and the currency name,
        // e.g. 3 stars give 30. Passing it makes a cancelled purchase show a retry dialog instead
        // of reporting onCancel at once.
        String message = String.format(context.getString(R.string.CommentAutoBoostCancelDB),
                stars * 10,
                context.getString(R.string.CurrencyBasic));
        int priceAmount = stars * 10;
        ResultCallback callback2 = new BoostCallApiCallback(outer, callback, stars, user, context, message);
        IapManager iapManager = IapManager.instance;
        // An absent or not-ready IapManager gets the amount and callback through initInstance
        // instead of purchaseHearts.
        if (iapManager == null || !iapManager.isReady) {
            IapManager.initInstance(priceAmount, callback2);
        } else {
            iapManager.purchaseHearts(priceAmount, callback2);
        }
    }

    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onEvent(UiEvent.onCancel, null);
        }
    }
}
