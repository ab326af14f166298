/*
 * Continues a boost after a heart purchase started by the long-press or no-credit flow. On success
 * it boosts if the balance now covers the stars. If not, it starts another purchase with a fresh
 * callback holding the same values. A cancel either reports onCancel or, when a message was given,
 * shows a dialog whose confirm (BoostNameCancelListener) buys again.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.CallbackResult;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostCallApiCallback implements ResultCallback {
    final BoostManager outer;
    final EventListener callback;
    final int stars;
    final SuperStarBean user;
    final Context context;
    /**
     * Text of the dialog shown on cancel; null or empty means the cancel goes straight to the
     * listener.
     */
    final String message;

    BoostCallApiCallback(BoostManager boostManager, EventListener callback, int stars, SuperStarBean user, Context context, String message) {
        outer = boostManager;
        this.callback = callback;
        this.stars = stars;
        this.user = user;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(CallbackResult result) {
        switch (result) {
            case onSuccess:
                if (callback != null) {
                    callback.onEvent(UiEvent.onIAPSuccess, null);
                }
                // The balance is checked again because a finished purchase is not assumed to cover
                // the stars.
                if (FeedUtils.hasEnoughStars(stars)) {
                    outer.callBoostApi(user, stars, callback);
                } else {
                    // The price is ten hearts per star, so 5 stars cost 50.
                    int priceAmount = stars * 10;
                    ResultCallback callback2 = new BoostCallApiCallback(outer, callback, stars, user, context, message);
                    IapManager iapManager = IapManager.instance;
                    // If IapManager is missing or not ready, the amount and callback go to
                    // initInstance instead of purchaseHearts.
                    if (iapManager == null || !iapManager.isReady) {
                        IapManager.initInstance(priceAmount, callback2);
                    } else {
                        iapManager.purchaseHearts(priceAmount, callback2);
                    }
                }
                break;
            case onFail:
                if (callback != null) {
                    callback.onEvent(UiEvent.onFail, null);
                }
                break;
            case onCancel:
                // if empty, just report the cancel
                if (TextUtils.isEmpty(message)) {
                    if (callback != null) {
                        callback.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    DialogUtil.showConfirmDialog(
                            context,
                            null,
                            message,
                            context.getString(R.string.BoostDBConfirm),
                            new BoostNameCancelListener(this));
                }
                break;
        }
    }
}
