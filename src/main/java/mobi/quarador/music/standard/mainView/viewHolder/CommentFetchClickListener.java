/*
 * Hides the row's moderation layouts, then asks the fan API for one comment by post and comment
 * id. The answer goes to a WithdrawCallback built from the same holder, adapter and comment.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;

final class CommentFetchClickListener implements View.OnClickListener {
    private final FanFeedCommentHolder holder;
    private final FanFeedCommentAdapter feedSource;
    private final FanFeedComment comment;

    CommentFetchClickListener(FanFeedCommentHolder holder, FanFeedCommentAdapter feedSource, FanFeedComment comment) {
        this.holder = holder;
        this.feedSource = feedSource;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // Hiding runs before the null check, so the layouts close even when no comment is bound.
        holder.hideModerationLayouts();
        if (comment != null) {
            long postId = comment.getPostId();
            long commentId = comment.getCommentId();
            // Only positive ids are sent, so a comment with id 0 or -1 makes no request.
            if (postId <= 0 || commentId <= 0) return;

            MembershipApiManager.getInstance().getFanApi().fetchComment(postId, commentId,
                    new WithdrawCallback(holder, feedSource, comment)
            );
        }
    }
}
