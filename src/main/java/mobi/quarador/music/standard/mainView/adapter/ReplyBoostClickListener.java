/*
 * On tap, hides the holder's moderation layouts. When the reply's post, comment and reply ids are
 * all positive, it also sets isReplyChange on the owning adapter's activity and asks the fan-feed
 * API to delete the reply, with ReplyRemoveCallback receiving the result.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedReply;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

final class ReplyBoostClickListener implements View.OnClickListener {

    private final FanFeedCommentHolder holder;
    private final FanFeedReply reply;
    private final FanFeedReplyAdapter owner;

    ReplyBoostClickListener(FanFeedReplyAdapter owner, FanFeedCommentHolder holder, FanFeedReply reply) {
        this.owner = owner;
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public final void onClick(View v) {
        holder.hideModerationLayouts();
        long postId = reply.getPostId();
        long commentId = reply.getCommentId();
        long replyId = reply.getReplyId();
        // If any id is zero or below, no request is sent, but the layouts have already been
        // hidden.
        if (postId > 0L && commentId > 0L && replyId > 0L) {
            owner.activity.isReplyChange = true;
            MembershipApiManager apiManager = MembershipApiManager.getInstance();
            ReplyRemoveCallback callback = new ReplyRemoveCallback(owner, reply);
            apiManager.getFanFeedApi().deleteReply(postId, commentId, replyId, callback);
        }
    }
}
