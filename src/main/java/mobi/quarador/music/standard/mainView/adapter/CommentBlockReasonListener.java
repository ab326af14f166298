package mobi.quarador.music.standard.mainView.adapter;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Menu callback for a comment row: each of its two buttons sends a reaction type, then takes the
 * comment out of the list.
 */
final class CommentBlockReasonListener implements TwoButtonCallback {
    final CommentAdapter adapter;
    final FeedComment comment;
    final NotzzCommentViewHolder holder;
    final String likeType;
    final String unlikeType;

    CommentBlockReasonListener(CommentAdapter commentAdapter, String str, String str2, NotzzCommentViewHolder notzzCommentViewHolder, FeedComment feedComment) {
        this.adapter = commentAdapter;
        this.likeType = str;
        this.unlikeType = str2;
        this.holder = notzzCommentViewHolder;
        this.comment = feedComment;
    }

    @Override // mobi.quarador.music.standard.util.TwoButtonCallback
    public void onFirstButton() {
        submitReaction(this.likeType);
    }

    @Override // mobi.quarador.music.standard.util.TwoButtonCallback
    public void onSecondButton() {
        submitReaction(this.unlikeType);
    }

    /**
     * Both buttons share this path and differ only in the type string sent.
     */
    private void submitReaction(String type) {
        this.holder.hideMenu();
        // getCommentId() is unboxed here, so a comment with a null id throws before it is removed.
        this.adapter.reportComment(this.comment.getCommentId().longValue(), true, type);
        this.adapter.removeComment(this.comment);
    }
}
