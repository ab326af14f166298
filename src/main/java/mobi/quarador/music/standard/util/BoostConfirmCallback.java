/*
 * Receives the answer to the confirm dialog shown by BoostManager.boostWithConfirm: confirming
 * sends the boost, and cancelling reports onCancel.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostConfirmCallback implements CancelableCallback {
    final BoostManager outer;
    final SuperStarBean superStarBean;
    final int boostStar;
    final EventListener activityListener;

    BoostConfirmCallback(BoostManager boostManager, SuperStarBean superStarBean, int boostStar, EventListener activityListener) {
        outer = boostManager;
        this.superStarBean = superStarBean;
        this.boostStar = boostStar;
        this.activityListener = activityListener;
    }

    @Override
    public void onConfirmed() {
        // Storing this user makes bindBoostButtons build no confirm text for them on later binds.
        outer.lastBoostUserId = superStarBean.userId;
        outer.callBoostApi(superStarBean, boostStar, activityListener);
    }

    @Override
    public void onCancelled() {
        if (activityListener != null) {
            activityListener.onEvent(UiEvent.onCancel, null);
        }
    }
}
