/*
 * Receives the result of a heart purchase started by BoostManager.boostWithPurchase. Success
 * reports onIAPSuccess and resumes at boostWithConfirm when the balance covers the stars, or
 * starts another purchase when it still does not. Failure and cancel are each passed on to the
 * listener as the matching UiEvent.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.CallbackResult;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostPurchaseListener implements ResultCallback {
    final BoostManager outer;
    final EventListener activityListener;
    final int boostStar;
    final Context context;
    final SuperStarBean superStarBean;
    final String boostRequestDB;

    BoostPurchaseListener(BoostManager boostManager, EventListener activityListener, int boostStar,
                                 Context context, SuperStarBean superStarBean, String boostRequestDB) {
        outer = boostManager;
        this.activityListener = activityListener;
        this.boostStar = boostStar;
        this.context = context;
        this.superStarBean = superStarBean;
        this.boostRequestDB = boostRequestDB;
    }

    @Override
    public void onResult(CallbackResult result) {
        switch (result) {
            case onSuccess:
                if (activityListener != null) {
                    activityListener.onEvent(UiEvent.onIAPSuccess, null);
                }
                // A purchase that still leaves the balance short loops back into boostWithPurchase
                // with a new listener each round, until the balance suffices, the user cancels or
                // a purchase fails.
                if (FeedUtils.hasEnoughStars(boostStar)) {
                    outer.boostWithConfirm(context, superStarBean, boostStar, boostRequestDB, activityListener);
                } else {
                    outer.boostWithPurchase(context, superStarBean, boostStar, boostRequestDB, activityListener);
                }
                break;
            case onFail:
                if (activityListener != null) {
                    activityListener.onEvent(UiEvent.onFail, null);
                }
                break;
            case onCancel:
                if (activityListener != null) {
                    activityListener.onEvent(UiEvent.onCancel, null);
                }
                break;
        }
    }
}
