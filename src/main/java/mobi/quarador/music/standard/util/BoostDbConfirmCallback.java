/*
 * Answers the confirmation dialog shown after a press-and-hold boost is released. The star count
 * is not stored in this callback but read from the manager's shared boostStarCount, which the hold
 * ticker raised. Confirm either boosts with that count or buys count * 10 credits through
 * IapManager and lets BoostIapResultListener finish the job. Cancel reports a cancel event.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostDbConfirmCallback implements CancelableCallback {

    final FanFeedBoostManager host;
    final EventListener listener;
    final SuperStarBean item;
    final Context context;

    BoostDbConfirmCallback(FanFeedBoostManager host, EventListener listener, SuperStarBean item, Context context) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onCancelled() {
        if (this.listener != null) {
            this.listener.onEvent(UiEvent.onCancel, null);
        }
    }

    @Override
    public final void onConfirmed() {
        // boostStarCount is read when the user confirms, so any change to it between showing the
        // dialog and this tap changes the amount used.
        boolean isCurrencyEnough = FeedUtils.hasEnoughStars(host.boostStarCount);
        if (this.listener != null) {
            // The release event carries the post id, whether the balance suffices and the credit
            // amount, so 7 stars reports 70.
            this.listener.onEvent(UiEvent.onReleaseLongPress, new com.talmetec.events.EventParams()
                    .setPostId(item.postId)
                    .setEnough(isCurrencyEnough)
                    .setAmount(host.boostStarCount * 10));
        }

        if (isCurrencyEnough) {
            host.callBoostApi(this.item, host.boostStarCount, this.listener);
        } else {
            // Null text is passed, so a cancelled purchase here only reports cancel and offers no
            // retry dialog.
            ResultCallback resultListener = new BoostIapResultListener(host, this.listener, host.boostStarCount, item, this.context, null);

            IapManager iapManager = IapManager.instance;
            if (iapManager != null && iapManager.isReady) {
                iapManager.purchaseHearts(host.boostStarCount * 10, resultListener);
            } else {
                IapManager.initInstance(host.boostStarCount * 10, resultListener);
            }
        }
    }
}
