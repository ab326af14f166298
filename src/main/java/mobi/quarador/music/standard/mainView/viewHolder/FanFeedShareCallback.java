/*
 * Shares one fan post when run, passing the holder's context, the post id and the author's id and
 * name.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.FeedUtils;

final class FanFeedShareCallback implements SysApplicationCallback {
    private final FanFeedHolder holder;
    private final long postId;
    private final FanFeedBean item;

    FanFeedShareCallback(FanFeedHolder holder, long postId, FanFeedBean item) {
        this.holder = holder;
        this.postId = postId;
        this.item = item;
    }

    @Override
    public final void run() {
        // The post id comes from the constructor, not from item.postId, so the two may differ.
        FeedUtils.sharePost(holder.context, postId, item.userId, item.userName);
    }
}
