/*
 * Asks the host screen for more comments when the see-more link is tapped, choosing the action by
 * the type of the holder's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.FanFeedReplyActivity;

final class SeeMoreClickListener implements View.OnClickListener {

    private final CommentViewHolder holder;

    SeeMoreClickListener(CommentViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // On the comment screen the tap triggers a full refresh. On the reply screen it turns on
        // the refresh spinner and calls loadMore, but only while posting is not enabled. Any other
        // context ignores the tap.
        if (holder.context instanceof FanFeedCommentActivity) {
            ((FanFeedCommentActivity) holder.context)
                    .onRefresh();
        } else if (holder.context instanceof FanFeedReplyActivity) {
            FanFeedReplyActivity replyActivity = (FanFeedReplyActivity) holder.context;
            if (!replyActivity.isPostingEnabled) {
                replyActivity.mSwipeRefreshLayout.setRefreshing(true);
                replyActivity.loadMore();
            }
        }
    }
}
