/*
 * Handles release of a held one-star button in the popup panel bound by bindPopupButtons, with the
 * same steps as BoostTouchListener: stop a running counter, show the counted stars in a confirm
 * dialog and let BoostLongPressConfirm act on the answer.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;

final class LongPressTouchListener implements View.OnTouchListener {

    final BoostManager outer;
    final Context context;
    final SuperStarBean superStarBean;
    final EventListener callback;

    LongPressTouchListener(BoostManager boostManager, Context context, SuperStarBean superStarBean, EventListener callback) {
        outer = boostManager;
        this.context = context;
        this.superStarBean = superStarBean;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            // Release long press
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Nothing happens unless the executor exists, since it marks a count in progress.
                if (BoostManager.boostExecutor != null) {
                    BoostManager.boostExecutor.shutdownNow();
                    BoostManager.boostExecutor = null;

                    String confirmBoostMsg;
                    // Picks the self or friend text by comparing the post's user with the
                    // logged-in user; the friend text adds the user's name.
                    if (this.superStarBean.userId == SysApplication.userId) {
                        confirmBoostMsg = String.format(this.context
                                        .getString(R.string.BoostConfirmDBText),
                                outer.boostStarCount, this.context
                                        .getString(R.string.CurrencySuperstar));
                    } else {
                        confirmBoostMsg = String.format(this.context
                                        .getString(R.string.BoostFriendConfirmDBText),
                                outer.boostStarCount, this.context
                                        .getString(R.string.CurrencySuperstar),
                                this.superStarBean.getUserName());
                    }

                    // This class's callback is passed on, so events from the confirm step reach
                    // the popup's one-boost listener.
                    DialogUtil.showConfirmDialog(this.context,
                            null,
                            confirmBoostMsg,
                            context.getString(R.string.boost),
                            new BoostLongPressConfirm(outer,this.callback, this.superStarBean, this.context));
                }
                break;
            }
        }
        // false keeps the view's own click and long-click processing.
        return false;
    }
}
