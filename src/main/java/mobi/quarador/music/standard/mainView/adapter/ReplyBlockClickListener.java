/*
 * Click handler that starts blocking a reply's author. It shows a two-button dialog with the spam
 * and abusive reasons. The holder and reply go with both reason labels to a BlockReasonListener,
 * which acts on the chosen button.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.DialogUtil;

final class ReplyBlockClickListener implements View.OnClickListener {
    private final CommentReplyAdapter adapter;
    private final NotzzCommentViewHolder viewHolder;
    private final FeedReply reply;

    ReplyBlockClickListener(CommentReplyAdapter adapter, NotzzCommentViewHolder viewHolder, FeedReply reply) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        // Both labels are looked up once, so the dialog buttons and the listener receive the same
        // strings.
        String spamReason = this.adapter.activity.getString(R.string.feed_block_spam);
        String abusiveReason = this.adapter.activity.getString(R.string.feed_block_abusive);
        DialogUtil.showTwoButtonDialog(this.adapter.activity, this.adapter.activity.getString(R.string.feed_block_message), spamReason, abusiveReason,
                new BlockReasonListener(this.adapter, spamReason, abusiveReason, this.viewHolder, this.reply));
    }
}
