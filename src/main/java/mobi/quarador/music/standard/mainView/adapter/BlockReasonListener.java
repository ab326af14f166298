package mobi.quarador.music.standard.mainView.adapter;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Each dialog button deletes the reply, passing its own reason string.
 */
final class BlockReasonListener implements TwoButtonCallback {

    final String firstReason;
    final String secondReason;
    final CommentReplyAdapter adapter;
    final NotzzCommentViewHolder holder;
    final FeedReply reply;

    BlockReasonListener(CommentReplyAdapter adapter, String firstReason, String secondReason, NotzzCommentViewHolder holder, FeedReply reply) {
        this.adapter = adapter;
        this.firstReason = firstReason;
        this.secondReason = secondReason;
        this.holder = holder;
        this.reply = reply;
    }
    @Override
    public final void onFirstButton() {
        removeReply(firstReason);
    }

    @Override
    public final void onSecondButton() {
        removeReply(secondReason);
    }

    private void removeReply(String reason) {
        holder.hideMenu();
        // Deletion from this dialog is always sent with the owner flag set.
        boolean isOwner = true;
        adapter.deleteReply(reply.getPostId(), reply.getCommentId(), reply.getReplyId(), isOwner, reason);
        // Count and list shrink together and at once, without waiting for the server, so the
        // header's see-more check keeps the same gap.
        adapter.comment.setReplyCount(adapter.comment.getReplyCount() - 1);
        adapter.replies.remove(reply);
        adapter.notifyDataSetChanged();
    }
}
