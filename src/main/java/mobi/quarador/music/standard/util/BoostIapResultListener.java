/*
 * Receives the outcome of a credit purchase made for a boost and picks the next step. On success
 * it reports an IAP success event, then boosts if the balance now covers the stars or else starts
 * another purchase of the same amount. On cancel it either reports a cancel or, when text was
 * supplied, shows a retry dialog wired to BoostIapCancelCallback. On failure it reports a fail
 * event. The userName field carries whatever dialog text the caller passed, such as the formatted
 * auto-boost message.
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

final class BoostIapResultListener implements ResultCallback {

    final FanFeedBoostManager host;
    final EventListener listener;
    final int star;
    final SuperStarBean item;
    final Context context;
    final String userName;

    BoostIapResultListener(FanFeedBoostManager host, EventListener listener, int star, SuperStarBean item, Context context, String userName) {
        this.host = host;
        this.listener = listener;
        this.star = star;
        this.item = item;
        this.context = context;
        this.userName = userName;
    }

    @Override
    public final void onResult(CallbackResult status) {
        switch (status) {
            case onSuccess:
                if (this.listener != null) {
                    this.listener.onEvent(UiEvent.onIAPSuccess, null);
                }

                // The balance is checked again after the purchase. If it is still short, a new
                // identical purchase starts with a new listener of this type, and this can repeat
                // after each success that leaves the balance short.
                if (FeedUtils.hasEnoughStars(this.star)) {
                    host.callBoostApi(this.item, this.star, this.listener);
                } else {
                    ResultCallback optionFailResultListener = new BoostIapResultListener(host, this.listener, this.star, this.item, this.context, this.userName);
                    IapManager iapManager = IapManager.instance;
                    if (iapManager != null && iapManager.isReady) {
                        iapManager.purchaseHearts(this.star * 10, optionFailResultListener);
                    } else {
                        IapManager.initInstance(this.star * 10, optionFailResultListener);
                    }
                }
                break;
            case onCancel:
                // Null or empty text means no retry dialog; only a cancel event is sent.
                if (TextUtils.isEmpty(this.userName)) {
                    if (this.listener != null) {
                        this.listener.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    // The dialog gets the stored text and the BoostDBConfirm string, and
                    // confirming retries the purchase through BoostIapCancelCallback.
                    DialogUtil.showConfirmDialog(this.context, null, this.userName,
                            this.context.getString(R.string.BoostDBConfirm), new BoostIapCancelCallback(this));
                }
                break;
            case onFail:
                if (this.listener != null) {
                    this.listener.onEvent(UiEvent.onFail, null);
                }
                break;
            default:
                break;
        }
    }

}
