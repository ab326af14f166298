/*
 * Opens the full view of a fan feed comment when its link is tapped, using the holder's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

final class CommentLinkClickListener implements View.OnClickListener {
    private final FanFeedCommentHolder holder;
    private final FanFeedComment comment;

    CommentLinkClickListener(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // This does the same as the avatar, text and open listeners; changing how comments open
        // means changing each of them.
        NavigationHelper.openFanFeedComment(holder.context, comment);

    }
}
