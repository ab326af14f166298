/*
 * Handles a tap on a reply's portrait by first recording a ReplyPortraitTap event tagged boosted,
 * with the reply's post and comment ids, and then asking the adapter to open the boost request for
 * that row. Every input is fixed when the listener is built, so no holder lookup happens at click
 * time.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.CommentType;
import com.talmetec.events.EventParams;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;

/**
 * Logs the same tap as SuperStarReplyClickListener. It always opens the boost request rather than
 * toggling the panel, and leaves selectedPosition unchanged.
 */
final class OwnerReplyClickListener implements View.OnClickListener {
    private final CommentReplyAdapter adapter;
    private final FeedReply reply;
    private final View superStarOptionLayout;
    private final View commentLayout;
    private final SuperStarBean bean;
    private final int position;

    OwnerReplyClickListener(CommentReplyAdapter adapter, FeedReply reply, View superStarOptionLayout, View commentLayout, SuperStarBean bean, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.superStarOptionLayout = superStarOptionLayout;
        this.commentLayout = commentLayout;
        this.bean = bean;
        // position is the value passed in at construction. Unlike DelayedReplyAnimation, the
        // stored views are used directly even if the row has since been rebound.
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CommentReplyAdapter adapter = this.adapter;
        FeedReply reply = this.reply;
        View superStarOptionLayout = this.superStarOptionLayout;
        View commentLayout = this.commentLayout;
        SuperStarBean bean = this.bean;
        int position = this.position;
        // Post and comment ids are unboxed here, so the reply must carry both.
        SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitTap", new EventParams().withPostCommentType(reply.getPostId().longValue(), reply.getCommentId().longValue(), CommentType.boosted));
        // This runs only after the event is logged, so an unboxing failure above means the boost
        // request never opens.
        adapter.openBoostRequest(superStarOptionLayout, commentLayout, bean, position);
    }
}
