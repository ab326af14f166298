package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Hide confirmation. The first button does nothing; the second asks the server to hide the post.
 */
final class FanFeedHideConfirmCallback implements TwoButtonCallback {
    final FanFeedHolder holder;
    final FanFeedBean post;

    FanFeedHideConfirmCallback(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        MembershipApiManager.getInstance().hidePost(post.postId, new FanFeedHideResultCallback(holder, post));
    }
}
