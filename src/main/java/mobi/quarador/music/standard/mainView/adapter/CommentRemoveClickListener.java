/*
 * Handles the remove action in a comment's menu: it closes the menu, reports the comment to the
 * adapter by id, then drops it from the adapter's list. The id is read before removeComment runs,
 * and reportComment gets false and null for its other two arguments.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class CommentRemoveClickListener implements View.OnClickListener {
    private final CommentAdapter owner;

    private final NotzzCommentViewHolder commentHolder;
    private final FeedComment comment;

    @Override
    public final void onClick(View v) {
        CommentAdapter owner = this.owner;
        NotzzCommentViewHolder commentHolder = this.commentHolder;
        FeedComment comment = this.comment;
        commentHolder.hideMenu();
        owner.reportComment(comment.getCommentId().longValue(), false, null);
        owner.removeComment(comment);
    }

    CommentRemoveClickListener(CommentAdapter owner,

            NotzzCommentViewHolder commentHolder,

            FeedComment comment) {

        this.owner = owner;

        this.commentHolder = commentHolder;
        this.comment = comment;
    }
}
