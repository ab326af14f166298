/*
 * Ends a press-and-hold boost on the popup's one-star button. When the finger lifts or the gesture
 * is cancelled while the hold ticker runs, it stops the ticker and builds a confirmation message
 * with the star count reached. It then shows a dialog whose answer goes to BoostDbConfirmCallback.
 * It always returns false, so the view's own click and long-click handling still runs.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;

final class BoostPopupTouchListener implements View.OnTouchListener {

    final FanFeedBoostManager host;
    final Context context;
    final SuperStarBean item;
    final EventListener listener;

    BoostPopupTouchListener(FanFeedBoostManager fanFeedBoostManager, Context context, SuperStarBean item, EventListener fanFeedListener) {
        this.host = fanFeedBoostManager;
        this.context = context;
        this.item = item;
        this.listener = fanFeedListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            // Values 1 and 3 are MotionEvent ACTION_UP and ACTION_CANCEL; every other action falls
            // through untouched.
            case 1:
            case 3:
                // The scheduler is non-null only between startBoostCountdown and a stop, so
                // releasing without a running hold shows nothing.
                if (host.scheduler != null) {
                    // Shutting down and nulling the shared static executor first means a later UP
                    // or CANCEL in the same gesture cannot open a second dialog.
                    host.scheduler.shutdownNow();
                    host.scheduler = null;
                    String confirmMsg;
                    // One's own post and another user's post use different templates; the friend
                    // template also receives the post owner's name.
                    if (item.userId == SysApplication.userId) {
                        confirmMsg = String.format(context.getString(R.string.BoostConfirmDBText), host.boostStarCount, context.getString(R.string.CurrencySuperstar));
                    } else {
                        confirmMsg = String.format(context.getString(R.string.BoostFriendConfirmDBText), host.boostStarCount, context.getString(R.string.CurrencySuperstar), item.getUserName());
                    }
                    DialogUtil.showConfirmDialog(context, null, confirmMsg, context.getString(R.string.boost), new BoostDbConfirmCallback(host, this.listener, item, context));
                }
                break;
        }
        return false;
    }
}
