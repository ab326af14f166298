/*
 * Three click listeners in this package open a fan feed comment through
 * NavigationHelper.openFanFeedComment; this one is attached to the avatar and uses the holder's
 * context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

final class CommentAvatarClickListener implements View.OnClickListener {
    private final FanFeedCommentHolder holder;
    private final FanFeedComment comment;

    /**
     * The holder is kept only for its context, so navigation happens in the screen that owns the
     * row.
     */
    CommentAvatarClickListener(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        NavigationHelper.openFanFeedComment(holder.context, comment);
    }
}
