/*
 * Acts on the moderator's choice in the block-reason dialog. Each button hides the row's delete
 * and block controls, then calls the fan API's blockComment with the post id, the comment id and
 * the chosen reason. The two buttons differ only in which reason string is sent. A
 * BlockSuccessCallback removes the comment from the list once the server accepts.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.util.TwoButtonCallback;

final class BlockReasonCallback implements TwoButtonCallback {
    final BlockClickListener outerListener;
    final FanFeedComment comment;
    final String spamReason;
    final String abusiveReason;

    BlockReasonCallback(BlockClickListener outerListener, FanFeedComment comment, String spamReason, String abusiveReason) {
        this.outerListener = outerListener;
        this.comment = comment;
        this.spamReason = spamReason;
        this.abusiveReason = abusiveReason;
    }

    @Override
    public final void onFirstButton() {
        // Controls are hidden before the request is sent, so they stay hidden whatever the
        // outcome.
        outerListener.holder.hideModerationLayouts();
        BlockSuccessCallback successCallback = new BlockSuccessCallback(outerListener, comment);
        MembershipApiManager.getInstance().getFanApi().blockComment(
                comment.getPostId(), comment.getCommentId(), spamReason, successCallback);
    }

    @Override
    public final void onSecondButton() {
        outerListener.holder.hideModerationLayouts();
        BlockSuccessCallback successCallback = new BlockSuccessCallback(outerListener, comment);
        MembershipApiManager.getInstance().getFanApi().blockComment(
                comment.getPostId(), comment.getCommentId(), abusiveReason, successCallback);
    }
}
