/*
 * Opens the full view of a fan feed comment when its text is tapped, working in the holder's
 * context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

final class CommentTextClickListener implements View.OnClickListener {
    private final FanFeedCommentHolder holder;
    private final FanFeedComment comment;

    CommentTextClickListener(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        NavigationHelper.openFanFeedComment(holder.context, comment);
    }
}
