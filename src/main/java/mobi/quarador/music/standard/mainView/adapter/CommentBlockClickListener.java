/*
 * Opens a two-choice dialog asking why a comment should be blocked, with spam and abusive as the
 * options. The localized labels are read once per tap and passed both to the dialog and to
 * CommentBlockReasonListener. That listener also gets the adapter, view holder and comment, so
 * nothing is blocked here; the outcome is left to it once a button is pressed.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.DialogUtil;

final class CommentBlockClickListener implements View.OnClickListener {
    private final CommentAdapter owner;

    private final NotzzCommentViewHolder commentHolder;
    private final FeedComment comment;

    @Override
    public final void onClick(View v) {
        CommentAdapter owner = this.owner;
        NotzzCommentViewHolder commentHolder = this.commentHolder;
        FeedComment comment = this.comment;
        String spamText = owner.activity.getString(R.string.feed_block_spam);
        String abusiveText = owner.activity.getString(R.string.feed_block_abusive);
        DialogUtil.showTwoButtonDialog(owner.activity, owner.activity.getString(R.string.feed_block_message), spamText, abusiveText, new CommentBlockReasonListener(owner, spamText, abusiveText, commentHolder, comment));
    }

    CommentBlockClickListener(CommentAdapter owner,

            NotzzCommentViewHolder commentHolder,

            FeedComment comment) {

        this.owner = owner;

        this.commentHolder = commentHolder;
        this.comment = comment;
    }
}
