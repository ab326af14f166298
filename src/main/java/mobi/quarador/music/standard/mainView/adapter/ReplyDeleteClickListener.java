/*
 * Deletes a reply from the list when its menu entry is clicked. It hides the holder's menu and
 * asks the adapter to delete the reply on the server without blocking. It then removes the row at
 * once, without waiting for the server's answer.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class ReplyDeleteClickListener implements View.OnClickListener {
    private final CommentReplyAdapter adapter;
    private final NotzzCommentViewHolder viewHolder;
    private final FeedReply reply;

    ReplyDeleteClickListener(CommentReplyAdapter adapter, NotzzCommentViewHolder viewHolder, FeedReply reply) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.hideMenu();
        // Passing false and null sends a plain delete with no block reason; the reply's ids are
        // unboxed and must be non-null.
        this.adapter.deleteReply(this.reply.getPostId().longValue(), this.reply.getCommentId().longValue(), this.reply.getReplyId().longValue(), false, null);
        // The index is taken before the reply is removed, because afterwards indexOf would not
        // find it.
        int position = this.adapter.replies.indexOf(this.reply);
        // the comment header occupies the first row when present
        if (this.adapter.comment != null) {
            // For example, a reply at list index 2 sits in adapter row 3 when the header is
            // present. The header's reply count also drops by one.
            position++;
            this.adapter.comment.setReplyCount(this.adapter.comment.getReplyCount().intValue() - 1);
        }
        this.adapter.replies.remove(this.reply);
        this.adapter.notifyItemRemoved(position);
    }
}
