/*
 * Opens the full thread for a comment when its thread control is tapped, after logging a
 * CommentThreadTap event with the post and comment ids. Mention data captured at bind time decides
 * whether the opened screen receives a user to mention. Both ids are unboxed, so they must be
 * non-null.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.EventParams;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class CommentThreadClickListener implements View.OnClickListener {
    private final CommentAdapter owner;

    private final FeedComment comment;
    private final NotzzCommentViewHolder commentHolder;
    private final boolean skipMention;
    private final long mentionUserId;
    private final String mentionName;

    @Override
    public final void onClick(View v) {
        CommentAdapter owner = this.owner;
        FeedComment comment = this.comment;
        NotzzCommentViewHolder commentHolder = this.commentHolder;
        boolean skipMention = this.skipMention;
        long mentionUserId = this.mentionUserId;
        String mentionName = this.mentionName;
        SysApplication.getInstance().tracker.trackEventWithProperties("CommentThreadTap", new EventParams().setPostId(owner.thread.getPostId().longValue()).setCommentId(comment.getCommentId().longValue()));
        // The row's menu is closed before navigating away.
        commentHolder.hideMenu();

        // When skipMention holds, no extras are passed; otherwise the map carries mentionUserId
        // boxed as a Long and mentionName, e.g. id 42 becomes Long 42 under the mentionUserId key.
        ExtraMap extraMap = skipMention ? null : new ExtraMap().put("mentionUserId", Long.valueOf(mentionUserId)).put("mentionName", mentionName);
        NavigationHelper.openFeedComment(owner.activity, comment, extraMap);
    }

    CommentThreadClickListener(CommentAdapter owner,

            FeedComment comment,
            NotzzCommentViewHolder commentHolder,
            boolean skipMention,
            long mentionUserId,
            String mentionName) {

        this.owner = owner;

        this.comment = comment;
        this.commentHolder = commentHolder;
        this.skipMention = skipMention;
        this.mentionUserId = mentionUserId;
        this.mentionName = mentionName;
    }
}
