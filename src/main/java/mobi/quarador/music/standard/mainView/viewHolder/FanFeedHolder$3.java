package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Delete confirmation. The first button, Cancel, does nothing; the second deletes the post.
 */
final class FanFeedHolder$3 implements TwoButtonCallback {
    final FanFeedHolder holder;
    final FanFeedBean post;

    FanFeedHolder$3(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        MembershipApiManager.getInstance().deletePost(post.postId, new FanFeedHolder$4(holder, post));
    }
}
