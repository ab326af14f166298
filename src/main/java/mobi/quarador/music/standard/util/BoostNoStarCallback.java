/*
 * Answers the no-stars dialog opened by BoostManager.boost: confirming hands every stored value to
 * boostWithPurchase, and cancelling reports onCancel.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostNoStarCallback implements CancelableCallback {
    final BoostManager outer;
    final Context context;
    final SuperStarBean superStarBean1;
    final int boostStar;
    /**
     * Confirm text carried through the purchase, so boostWithConfirm can still show it once stars
     * are bought.
     */
    final String boostRequestDB;
    final EventListener activityListener;

    BoostNoStarCallback(BoostManager boostManager, Context context, SuperStarBean superStarBean, int boostStar, String boostRequestDB, EventListener activityListener) {
        outer = boostManager;
        this.context = context;
        this.superStarBean1 = superStarBean;
        this.boostStar = boostStar;
        this.boostRequestDB = boostRequestDB;
        this.activityListener = activityListener;
    }

    @Override
    public void onConfirmed() {
        // The purchase path receives the same bean, count and listener, so the flow resumes
        // unchanged after buying.
        outer.boostWithPurchase(context, superStarBean1, boostStar, boostRequestDB, activityListener);
    }

    @Override
    public void onCancelled() {
        if (activityListener != null) {
            activityListener.onEvent(UiEvent.onCancel, null);
        }
    }
}
