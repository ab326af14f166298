/*
 * Answers the dialog shown when a long press on the one-star button is released, using the count
 * that BoostManager.boostStarCount reached while the button was held. Confirming reports
 * onReleaseLongPress with the post id, whether the balance suffices and the heart price. It then
 * boosts directly or starts a heart purchase whose result BoostCallApiCallback handles. Cancelling
 * reports onCancel.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostLongPressConfirm implements CancelableCallback {
    final BoostManager outer;
    final EventListener eventListener;
    final SuperStarBean superStarBean;
    final Context context;

    BoostLongPressConfirm(BoostManager boostManager, EventListener eventListener, SuperStarBean superStarBean, Context context) {
        outer = boostManager;
        this.eventListener = eventListener;
        this.superStarBean = superStarBean;
        this.context = context;
    }

    @Override
    public void onCancelled() {
        if (eventListener != null) {
            eventListener.onEvent(UiEvent.onCancel, null);
        }
    }

    @Override
    public void onConfirmed() {
        // The touch listener has already stopped the counter, so boostStarCount is fixed here and
        // the same value feeds the check, the event and the request.
        boolean enough = FeedUtils.hasEnoughStars(outer.boostStarCount);
        if (eventListener != null) {
            eventListener.onEvent(UiEvent.onReleaseLongPress, new EventParams()
                    .setPostId(superStarBean.postId)
                    .setEnough(enough)
                    .setAmount(outer.boostStarCount*10));
        }
        if (enough) {
            outer.callBoostApi(superStarBean, outer.boostStarCount, eventListener);
        } else {
            // not enough stars: purchase first
            int priceAmount = outer.boostStarCount * 10;
            // A null message means a cancelled purchase is reported as onCancel with no retry
            // dialog.
            ResultCallback callback = new BoostCallApiCallback(outer, eventListener, outer.boostStarCount,
                    superStarBean, context, null);
            IapManager iapManager = IapManager.instance;
            if (iapManager == null || !iapManager.isReady) {
                IapManager.initInstance(priceAmount, callback);
            } else {
                iapManager.purchaseHearts(priceAmount, callback);
            }
        }
    }
}
