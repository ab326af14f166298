package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Report confirmation with two report choices. Each button sends its own URL for the same post,
 * and both remove the post from the list on success.
 */
final class FanFeedReportConfirmCallback implements TwoButtonCallback {
    final FanFeedHolder holder;
    final FanFeedBean post;
    final String secondUrl;
    final String firstUrl;

    FanFeedReportConfirmCallback(FanFeedHolder holder, FanFeedBean post, String firstUrl, String secondUrl) {
        this.holder = holder;
        this.post = post;
        this.firstUrl = firstUrl;
        this.secondUrl = secondUrl;
    }

    @Override
    public final void onFirstButton() {
        MembershipApiManager.getInstance().reportPost(post.postId, firstUrl, new FanFeedReportResultCallback(holder, post));
    }

    @Override
    public final void onSecondButton() {
        MembershipApiManager.getInstance().reportPost(post.postId, secondUrl, new FanFeedReportResultCallback(holder, post));
    }
}
