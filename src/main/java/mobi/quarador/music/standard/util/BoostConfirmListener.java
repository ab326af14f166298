/*
 * Answers a confirm dialog for a boost of a fixed number of stars to a user's post. Confirming
 * logs a tap event with the post id and whether the balance covers the stars. It then either sends
 * the boost, or reports onShowNoCreditDialog and opens a no-stars dialog whose confirm
 * (BoostNoCreditListener) starts a heart purchase. Cancelling reports onCancel.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

public final class BoostConfirmListener implements CancelableCallback {
    final BoostManager outer;
    final EventListener callback;
    final int stars;
    final SuperStarBean user;
    final Context context;

    public BoostConfirmListener(BoostManager boostManager, EventListener callback, int stars, SuperStarBean user, Context context) {
        outer = boostManager;
        this.callback = callback;
        this.stars = stars;
        this.user = user;
        this.context = context;
    }

    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onEvent(UiEvent.onCancel, null);
        }
    }

    @Override
    public void onConfirmed() {
        // Computed once so that the tracked value and the chosen branch always agree.
        boolean enough = FeedUtils.hasEnoughStars(stars);
        SysApplication.getInstance().tracker.trackEventWithProperties("CommentAutoBoostBoxTap",
                new EventParams()
                        .setPostId(user.postId)
                        .setEnough(enough)
                        .setType("top"));
        if (enough) {
            // boost it!
            outer.callBoostApi(user, stars, callback);
        } else {
            if (callback != null) {
                callback.onEvent(UiEvent.onShowNoCreditDialog, null);
            }
            DialogUtil.showConfirmDialog(
                    context,
                    SysApplication.getInstance().getString(R.string.boost_no_stars),
                    SysApplication.getInstance().getString(R.string.boost_no_stars_button),
                    new BoostNoCreditListener(outer, context, user, stars, callback));
        }
    }
}
