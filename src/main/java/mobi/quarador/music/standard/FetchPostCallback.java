package mobi.quarador.music.standard;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedPost;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

/**
 * Result of fetching a post that was not cached.
 */
final class FetchPostCallback implements ApiCallback2 {
    final FanFeedSingleActivity activity;

    FetchPostCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object callbackValue) {
        if (callbackValue instanceof FanFeedPost) {
            FanFeedPost post = (FanFeedPost) callbackValue;
            activity.post = FeedUtils.toFanFeedBean(post);
            // Stored as the current feed before rendering.
            SysApplication.getInstance().setCurrentFeed(activity.post);
            activity.toggleLoading(false);
            activity.renderPost();
            return;
        }
        // Any other result type is treated as a missing post and closes the screen.
        onError(callbackValue);
    }

    @Override
    public final void onError(Object callbackValue) {
        activity.toggleLoading(false);
        ToastHelper.makeText(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
