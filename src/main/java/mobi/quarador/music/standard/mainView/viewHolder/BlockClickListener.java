/*
 * Handles a tap on a comment's block control by asking the moderator to pick one of two block
 * reasons. The spam and abusive labels are both the dialog's button texts and, through
 * BlockReasonCallback, the reason strings sent with the block request, so the reason sent always
 * matches the button tapped.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.util.DialogUtil;

/**
 * Fields are package-visible so the callbacks built from this listener can reach the row holder
 * and the comment adapter.
 */
final class BlockClickListener implements View.OnClickListener {
    final FanFeedCommentHolder holder;
    final FanFeedComment comment;
    final FanFeedCommentAdapter fragment;

    BlockClickListener(FanFeedCommentHolder holder, FanFeedComment comment, FanFeedCommentAdapter fragment) {
        this.holder = holder;
        this.comment = comment;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final FanFeedComment selectedComment = comment;
        final String blockSpam = holder.context.getString(R.string.feed_block_spam);
        final String blockAbusive = holder.context.getString(R.string.feed_block_abusive);
        final String blockMessage = holder.context.getString(R.string.feed_block_message);
        DialogUtil.showTwoButtonDialog(
                holder.context,
                blockMessage,
                blockSpam,
                blockAbusive,
                new BlockReasonCallback(this, selectedComment, blockSpam, blockAbusive));
    }
}
