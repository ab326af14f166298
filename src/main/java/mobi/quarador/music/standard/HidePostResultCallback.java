package mobi.quarador.music.standard;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;

/**
 * Hide result. Success marks the post hidden in the app cache and closes the screen. An error only
 * closes the loading dialog.
 */
final class HidePostResultCallback implements ApiCallback2 {
    final FanFeedSingleActivity activity;
    final FanFeedBean post;

    HidePostResultCallback(FanFeedSingleActivity activity, FanFeedBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onSuccess(Object value) {
        SysApplication.getInstance().hideFanFeed(post.postId);
        activity.toggleLoading(false);
        activity.finish();
    }

    @Override
    public final void onError(Object value) {
        activity.toggleLoading(false);
    }
}
