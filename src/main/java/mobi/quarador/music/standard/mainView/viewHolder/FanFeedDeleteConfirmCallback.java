/*
 * Ties the delete dialog's second button to a server deletePost call for the captured post, and
 * leaves removal from the list to FanFeedDeleteResultCallback.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Delete confirmation. The first button, Cancel, does nothing; the second deletes the post.
 */
final class FanFeedDeleteConfirmCallback implements TwoButtonCallback {
    final FanFeedHolder holder;
    final FanFeedBean post;

    FanFeedDeleteConfirmCallback(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        // Each tap calls deletePost again with its own new result callback that holds the same
        // holder and post.
        MembershipApiManager.getInstance().deletePost(post.postId, new FanFeedDeleteResultCallback(holder, post));
    }
}
