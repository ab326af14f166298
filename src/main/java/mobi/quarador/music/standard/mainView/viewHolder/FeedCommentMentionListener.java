/*
 * Opens the comment screen for a feed comment when clicked. It prefills a mention of the given
 * star user by passing that user's id and display name as extras.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedStarUser;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

public final class FeedCommentMentionListener implements View.OnClickListener {

    private final NotzzCommentViewHolder holder;
    private final FeedComment comment;
    private final FeedStarUser starUser;

    public FeedCommentMentionListener(NotzzCommentViewHolder holder, FeedComment comment, FeedStarUser starUser) {
        super();
        this.holder = holder;
        this.comment = comment;
        this.starUser = starUser;
    }

    @Override
    public void onClick(View v) {
        // starUser is read at click time, so it must be non-null by then, and a change to that
        // object after the listener is created is reflected here.
        NavigationHelper.openFeedComment(holder.context, comment,
                new ExtraMap().put("mentionUserId", starUser.getUserId())
                        .put("mentionName", starUser.getDisplayName()));
    }

}
