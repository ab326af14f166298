package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Hide confirmation. The first button does nothing; the second asks the server to hide the post.
 */
final class FanFeedHolder$5 implements TwoButtonCallback {
    final FanFeedHolder holder;
    final FanFeedBean post;

    FanFeedHolder$5(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        MembershipApiManager.getInstance().hidePost(post.postId, new FanFeedHolder$6(holder, post));
    }
}
