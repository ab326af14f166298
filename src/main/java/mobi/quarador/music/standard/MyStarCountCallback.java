package mobi.quarador.music.standard;

import io.swagger.client.fanfeed.model.FanFeedSuperstar;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedSuperstarList;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Refetches the viewer's own star count for this post.
 */
final class MyStarCountCallback implements ApiCallback2 {
    final FanFeedSingleActivity activity;

    MyStarCountCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object callbackValue) {
        if (callbackValue instanceof FanFeedSuperstarBarResponse) {
            FanFeedSuperstarBarResponse starList = (FanFeedSuperstarBarResponse) callbackValue;
            // Stays 0 when the post or the viewer is not in the response, and that zero is still
            // written to the post.
            int myStarCount = 0;
            for (FanFeedSuperstarList list : starList) {
                if (list.getPostId().longValue() == activity.fanFeedId) {
                    for (FanFeedSuperstar superStar : list.getSuperstarList()) {
                        if (superStar.getMemberAppProfileId().longValue() == SysApplication.userId) {
                            myStarCount = superStar.getSuperstar();
                            break;
                        }
                    }
                    break;
                }
            }
            activity.post.selfSuperstarCount = myStarCount;
            activity.refreshMyProfile(myStarCount);
            activity.updateShareButtons(SysApplication.getInstance().isArtistAccount(), activity.post.sharingLink);
        }
        // The wait flag is cleared for any result type. The deferred action runs only on success,
        // and an error keeps it.
        SysApplication.getInstance().sendNotifyEnableWait(false);
        activity.runPendingAction();
    }

    @Override
    public final void onError(Object callbackValue) {
        SysApplication.getInstance().sendNotifyEnableWait(false);
    }
}
