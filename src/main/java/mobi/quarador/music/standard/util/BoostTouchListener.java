/*
 * Ends a long press on the one-star button of a post's boost panel. On finger up or cancel, a
 * running counter executor is stopped, which freezes BoostManager.boostStarCount. A confirm dialog
 * then shows that count, with self-boost text or text naming the friend, and BoostLongPressConfirm
 * handles the answer.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;

final class BoostTouchListener implements View.OnTouchListener {

    final BoostManager outer;
    final Context context;
    final SuperStarBean superStarBean;
    final EventListener activityListener;

    BoostTouchListener(BoostManager boostManager,
                              Context context, SuperStarBean superStarBean, EventListener activityListener) {
        outer = boostManager;
        this.context = context;
        this.superStarBean = superStarBean;
        this.activityListener = activityListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only up and cancel are handled; every other action passes through untouched.
        switch (event.getAction()) {
            // Release long press
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // A null executor means no count was running, e.g. after a short tap, so no dialog
                // opens.
                if (BoostManager.boostExecutor != null) {
                    // Shut down here directly instead of through stopBoostCounter; both cancel the
                    // ticks and clear the shared field.
                    BoostManager.boostExecutor.shutdownNow();
                    BoostManager.boostExecutor = null;

                    String confirmBoostMsg;
                    // The self text takes the count and the currency name; the friend text also
                    // takes the user's name.
                    if (this.superStarBean.userId == SysApplication.userId) {
                        // When you are boosting yourself
                        confirmBoostMsg = String.format(this.context
                                        .getString(R.string.BoostConfirmDBText),
                                outer.boostStarCount, this.context
                                        .getString(R.string.CurrencySuperstar));
                    } else {
                        // When you are boosting friends
                        confirmBoostMsg = String.format(this.context
                                        .getString(R.string.BoostFriendConfirmDBText),
                                outer.boostStarCount, this.context
                                        .getString(R.string.CurrencySuperstar),
                                this.superStarBean.getUserName());
                    }

                    // The dialog's confirm button uses the boost string, and its answer goes to
                    // BoostLongPressConfirm with this listener's bean and context.
                    DialogUtil.showConfirmDialog(context,
                            null,
                            confirmBoostMsg,
                            context.getString(R.string.boost),
                            new BoostLongPressConfirm(outer,this.activityListener, this.superStarBean, this.context));

                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still runs its click and
        // long-click handling.
        return false;
    }
}
