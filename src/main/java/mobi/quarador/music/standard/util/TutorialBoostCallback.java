/*
 * Answers a tutorial boost dialog by boosting a post with one star through the feed API, rather
 * than the form request that callBoostApi sends. It shares boostRunning and lastBoostUserId with
 * BoostManager. It updates the cached post through updateLocalBoost and reports onStateChanged
 * with 1.
 */
package mobi.quarador.music.standard.util;

import com.talmetec.events.EventParams;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class TutorialBoostCallback implements CancelableCallback {
    final BoostManager boostManager;
    final EventListener eventListener;
    final SuperStarBean starBean;

    TutorialBoostCallback(BoostManager boostManager, EventListener eventListener, SuperStarBean superStarBean) {
        this.boostManager = boostManager;
        this.eventListener = eventListener;
        this.starBean = superStarBean;
    }

    @Override
    public void onCancelled() {
        if (eventListener != null) {
            eventListener.onEvent(UiEvent.onCancel, null);
        }
    }

    @Override
    public void onConfirmed() {
        // Reports a click with option all before the boost starts.
        eventListener.onEvent(UiEvent.onClick, new EventParams().setOption("all"));
        boostManager.lastBoostUserId = starBean.userId;

        BoostManager outer = boostManager;
        SuperStarBean superStarBean = starBean;
        EventListener activityListener = eventListener;

        int boostStar = 1;

        new StringBuilder("callTutorialBoostAPI() ==> isBoostRunning: ").append(
                outer.boostRunning);

        // The same single-request guard as callBoostApi; a pending boost makes this return after
        // the click event and lastBoostUserId are already recorded.
        if (outer.boostRunning) {
            return;
        }

        outer.boostRunning = true;
        if (activityListener != null) {
            activityListener.onEvent(UiEvent.onCallApiStart, null);
        }
        MembershipApiManager membershipApiManager = MembershipApiManager.getInstance();
        long postId = superStarBean.postId;
        // No callback is passed. The cache update and the flag reset below run right after
        // boostPost returns, whatever its outcome.
        membershipApiManager.getFeedApi().boostPost(postId, null);

        BoostManager.updateLocalBoost(superStarBean);
        // Cleared here instead of in a reply callback, so another boost may start at once.
        outer.boostRunning = false;
        if (activityListener != null) {
            activityListener.onStateChanged(boostStar);
        }

    }
}
