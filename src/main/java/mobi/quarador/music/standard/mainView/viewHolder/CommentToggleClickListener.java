/*
 * Closes the moderation layouts, then opens the comment unless its id is in the holder's blocked
 * set.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

final class CommentToggleClickListener implements View.OnClickListener {
    private final FanFeedCommentHolder holder;
    private final long commentId;
    private final FanFeedComment comment;

    CommentToggleClickListener(FanFeedCommentHolder holder, long commentId, FanFeedComment comment) {
        this.holder = holder;
        this.commentId = commentId;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // Layouts are hidden first, so a tap closes them even when navigation is skipped.
        holder.hideModerationLayouts();
        // The lookup uses commentId boxed as a Long, so the set must hold Long values for a match.
        if (!holder.blockedUserIds.contains(commentId)) {
            NavigationHelper.openFanFeedComment(holder.context, comment);
        }
    }
}
