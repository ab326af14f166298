/*
 * Pull-to-refresh handler that reloads comments from scratch, unless a comment load is already
 * running.
 */
package mobi.quarador.music.standard;

import com.refresh.RefreshListener;

final class CommentRefreshListener2 implements RefreshListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onRefresh() {
        FanFeedCommentActivity activity = this.activity;
        // progressShown is set even when the refresh is skipped below.
        activity.progressShown = true;
        if (activity.isLoadingComments) {
            return;
        }

        if (activity.adapter != null) {
            // -1 means no row is highlighted, so an old highlight does not carry over to the
            // reloaded list.
            activity.adapter.highlightedPosition = -1;
        }

        activity.updateStarCount(activity.feed.selfSuperstarCount);
        // Empties the cached top comments before loadComments runs.
        activity.feed.topComments.clear();
        activity.loadComments();
    }

    CommentRefreshListener2(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
