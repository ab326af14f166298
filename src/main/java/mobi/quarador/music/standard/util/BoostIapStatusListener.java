/*
 * Receives the outcome of the purchase started by purchaseAndBoost. On success it rechecks the
 * balance and either moves on to confirmBoost, which may ask the user before boosting, or calls
 * purchaseAndBoost again for the same star count. Cancel and fail each become the matching event
 * on the optional listener.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.CallbackResult;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostIapStatusListener implements ResultCallback {

    final FanFeedBoostManager host;
    final int star;
    final Context context;
    final SuperStarBean item;
    final String userName;
    final EventListener listener;

    BoostIapStatusListener(FanFeedBoostManager host, int star, Context context, SuperStarBean item, String userName, EventListener listener) {
        this.host = host;
        this.star = star;
        this.context = context;
        this.item = item;
        this.userName = userName;
        this.listener = listener;
    }

    @Override
    public final void onResult(CallbackResult status) {
        new StringBuilder("IAPStatus:").append(status);
        switch (status) {
            case onSuccess:
                // confirmBoost shows a dialog only when userName is non-empty, and otherwise calls
                // the API directly.
                if (FeedUtils.hasEnoughStars(this.star)) {
                    host.confirmBoost(context, item, this.star, this.userName, this.listener);
                } else {
                    // A success that still leaves too few stars loops back into another purchase
                    // of star * 10 credits, each time with a new listener of this type.
                    host.purchaseAndBoost(this.context, this.item, this.star, this.userName, this.listener);
                }
                break;
            case onCancel:
                if (this.listener != null) {
                    this.listener.onEvent(UiEvent.onCancel, null);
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
