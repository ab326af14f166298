/*
 * Handles the confirm or cancel answer of an auto-boost prompt. On confirm it checks the star
 * balance once and tracks a tap event with the post id, whether the balance sufficed and type
 * "top". It then either boosts straight through the manager or shows a no-stars dialog whose
 * answer goes to AutoBoostCancelCallback, which starts a purchase. Cancel only forwards a cancel
 * event.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

public final class AutoBoostClickCallback implements CancelableCallback {
    final FanFeedBoostManager host;
    final EventListener listener;
    final int star;
    final SuperStarBean item;
    final Context context;

    public AutoBoostClickCallback(FanFeedBoostManager host, EventListener listener, int star, SuperStarBean item, Context context) {
        this.host = host;
        this.listener = listener;
        this.star = star;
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
        // The balance is computed once and used both for the tracked event and for the branch, so
        // the logged flag matches the path taken.
        boolean isCurrencyEnough = FeedUtils.hasEnoughStars(this.star);
        SysApplication.getInstance().tracker.trackEventWithProperties("FanCommentAutoBoostBoxTap", new com.talmetec.events.EventParams()
                .setPostId(this.item.postId)
                .setEnough(isCurrencyEnough)
                .setType("top"));
        // With enough stars the boost is sent at once; callBoostApi ignores the call while an
        // earlier boost is still marked running.
        if (isCurrencyEnough) {
            host.callBoostApi(this.item, this.star, this.listener);
        } else {
            // The no-credit event is sent before the dialog is shown, and only when a listener
            // exists.
            if (this.listener != null) {
                this.listener.onEvent(UiEvent.onShowNoCreditDialog, null);
            }
            DialogUtil.showConfirmDialog(this.context,
                    SysApplication.getInstance().getString(R.string.boost_no_stars),
                    SysApplication.getInstance().getString(R.string.boost_no_stars_button),
                    new AutoBoostCancelCallback(host, this.context, this.item, this.star, this.listener));
        }
    }

}
