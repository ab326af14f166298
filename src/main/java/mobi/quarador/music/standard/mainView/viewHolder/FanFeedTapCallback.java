package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.task.DelayListener;

final class FanFeedTapCallback implements DelayListener {
    private final FanFeedHolder holder;
    private final long postId;
    private final FanFeedBean item;

    FanFeedTapCallback(final FanFeedHolder holder, final long postId, final FanFeedBean item) {
        this.holder = holder;
        this.postId = postId;
        this.item = item;
    }
    @Override
    public final void onDelayFinished() {
        // Opens the post only if no other post was tapped during the delay. Resetting to zero
        // stops a later callback for this id from opening it again.
        if (holder.lastTappedFeedId == postId) {
            holder.lastTappedFeedId = 0;
            NavigationHelper.openFanFeed(holder.context, item, null);
        }
    }
}
