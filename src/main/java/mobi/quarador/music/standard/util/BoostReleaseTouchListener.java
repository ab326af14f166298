/*
 * Ends a press-and-hold boost on the feed bar's one-star button, as installed by bindBoostButtons.
 * On finger lift or gesture cancel it shuts down the shared hold ticker if one is running. It then
 * asks the user to confirm the accumulated boostStarCount and routes the answer to
 * BoostDbConfirmCallback. Returning false leaves the event to the view's other listeners.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;

final class BoostReleaseTouchListener implements View.OnTouchListener {

    final FanFeedBoostManager host;
    final EventListener listener;
    final SuperStarBean track;
    final Context context;

    BoostReleaseTouchListener(FanFeedBoostManager host, Context context, SuperStarBean superStarBean, EventListener listener) {
        this.host = host;
        this.context = context;
        this.track = superStarBean;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case 1: // ACTION_UP
            case 3: // ACTION_CANCEL
                // Only a running hold has a scheduler, and clearing it right after shutdown turns
                // any later UP or CANCEL into a no-op.
                if (FanFeedBoostManager.scheduler != null) {
                    FanFeedBoostManager.scheduler.shutdownNow();
                    FanFeedBoostManager.scheduler = null;
                    // For example, on one's own post with a count of 12, the self template is
                    // filled with 12 and the currency name; a friend's post also gets
                    // track.getUserName().
                    String confirmMsg = track.userId == SysApplication.userId ? String.format(context.getString(R.string.BoostConfirmDBText), host.boostStarCount, context.getString(R.string.CurrencySuperstar)) :
                            String.format(context.getString(R.string.BoostFriendConfirmDBText), host.boostStarCount, context.getString(R.string.CurrencySuperstar), track.getUserName());
                    // The callback rereads boostStarCount when confirmed, not the value formatted
                    // here.
                    DialogUtil.showConfirmDialog(context, null, confirmMsg, context.getString(R.string.boost), new BoostDbConfirmCallback(host, listener, track, context));
                }
                break;
        }
        return false;
    }
}
