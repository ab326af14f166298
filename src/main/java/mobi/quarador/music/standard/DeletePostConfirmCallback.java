/*
 * Keeps the activity and the post given at construction, so the dialog acts on that exact post
 * later. The deletion itself happens in the activity's deletePost.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Delete confirmation. The second button deletes the post. The first does nothing.
 */
final class DeletePostConfirmCallback implements TwoButtonCallback {
    final FanFeedSingleActivity activity;
    final FanFeedBean post;

    DeletePostConfirmCallback(FanFeedSingleActivity activity, FanFeedBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onSecondButton() {
        activity.deletePost(post);
    }

    @Override
    public final void onFirstButton() {}
}
