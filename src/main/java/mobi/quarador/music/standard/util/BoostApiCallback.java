/*
 * Handles the reply to the boost request that BoostManager.callBoostApi sends. On success it
 * stores the remaining hearts and adds the boosted stars to the bean and to the cached post. It
 * then re-sorts that post's superstar list, posts a ListChangedEvent and reports the boosted
 * amount. On failure it reports onFail and flags the no-credit case. Both paths clear
 * BoostManager.boostRunning so that a later boost can start.
 */
package mobi.quarador.music.standard.util;

import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.comment.ResultCallback;
import mobi.quarador.music.boost.BoostResult;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

import org.greenrobot.eventbus.EventBus;

final class BoostApiCallback implements ResultCallback {
    final BoostManager outer;
    /**
     * Stars added by this boost; also the value passed to onStateChanged on success.
     */
    final int boostStar;
    final SuperStarBean superStarBean;
    final EventListener activityListener;

    BoostApiCallback(final BoostManager boostManager, int boostStar, SuperStarBean superStarBean, EventListener activityListener) {
        outer = boostManager;
        this.boostStar = boostStar;
        this.superStarBean = superStarBean;
        this.activityListener = activityListener;
    }

    @Override
    public void onSuccess(Object result) {
        // Any reply that is not a BoostResult goes through the failure path with a null result, so
        // the no-credit flag stays false.
        if (!(result instanceof BoostResult)) {
            onFailure(null);
            return;
        }

        BoostResult boostResult = (BoostResult) result;

        // The server's remaining balance replaces the stored hearts instead of being subtracted
        // locally.
        SysApplication.getInstance().saveHearts(boostResult.remainingStar);

        // The bean's count grows by the boost, e.g. 5 stars plus a boost of 3 gives 8; this new
        // total is what the list entry and the event carry.
        superStarBean.starCount = superStarBean.starCount + boostStar;

        // update the cached post with the added stars.
        FeedPostBean updatePost = SysApplication.getInstance().findPostById(superStarBean.postId);
        // When the post is not cached, only the bean and the event reflect the boost.
        if (updatePost != null) {
            updatePost.setSuperstarCount(updatePost.getSuperstarCount() + boostStar);
            // The post's own boosted tally grows only when the boosted user is the logged-in user;
            // it starts at boostStar when no me object exists yet.
            if (superStarBean.userId == SysApplication.userId) {
                if (updatePost.getMe() == null) {
                    FeedPostMe me = new FeedPostMe();
                    me.setBoosted(boostStar);
                    updatePost.setMe(me);
                } else {
                    updatePost.getMe().setBoosted(updatePost.getMe().getBoosted() + boostStar);
                }
            }
            List<SuperStarBean> superStarsList = updatePost.getSuperStarList();
            boolean exist = false;
            if (superStarsList != null) {
                for (SuperStarBean starBean : superStarsList) {
                    // Users are matched by id. A matching entry takes the bean's new total;
                    // otherwise the bean itself is appended once.
                    if (starBean.userId == superStarBean.userId) {
                        starBean.starCount = superStarBean.starCount;
                        exist = true;
                        break;
                    }
                }
            } else {
                superStarsList = new ArrayList<>();
            }
            if (!exist) {
                superStarsList.add(superStarBean);
            }
            // The list is re-sorted after the change so its order follows the new counts, and
            // needsRefresh marks NotzzFragment for a redraw.
            FeedUtils.sortByScore(superStarsList, false, false);
            NotzzFragment.needsRefresh = true;
        }

        EventBus.getDefault().post(new ListChangedEvent(
                superStarBean.postId, superStarBean.userId, superStarBean.starCount));

        // Cleared before the listener is called, so the listener may start another boost.
        outer.boostRunning = false;
        if (this.activityListener != null) {
            this.activityListener.onStateChanged(boostStar);
        }
    }

    @Override
    public void onFailure(Object result) {
        boolean isNoCredit = false;
        if (result instanceof  BoostResult) {
            BoostResult boostResult = (BoostResult) result;
            // An error code of 32 is the only failure case here whose hearts balance is saved and
            // reported to the listener as isNoCredit.
            if (boostResult.errorCode == 32) {
                isNoCredit = true;
                SysApplication.getInstance().saveHearts(boostResult.remainingStar);
            }
        }
        outer.boostRunning = false;
        if (activityListener != null) {
            // The extra map stays null for every other failure, so listeners must accept a null
            // extra.
            HashMap<String, Object> extra = null;
            if (isNoCredit) {
                extra = new HashMap<>();
                extra.put("isNoCredit", true);
            }
            activityListener.onEvent(UiEvent.onFail, extra);
        }
    }
}
