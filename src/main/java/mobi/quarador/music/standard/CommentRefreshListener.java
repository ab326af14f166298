/*
 * Handles pull-to-refresh on the comment list. Unless an initial load is running, it resets
 * paging, mention and boost state and reloads comments from the start.
 */
package mobi.quarador.music.standard;

import com.refresh.RefreshListener;

final class CommentRefreshListener implements RefreshListener {
    private final CommentActivity activity;

    @Override
    public final void onRefresh() {
        final CommentActivity a = activity;
        // Set before the check, so it is true even when the reload below is skipped.
        a.isLoadingMore = true;
        if (!a.initRunning) {
            if (a.commentAdapter != null) {
                a.commentAdapter.openedPosition = -1;
            }
            CommentActivity.reachedEnd = true;

            // Reset the variables
            a.mentionUserId = 0;
            a.commentPageOffset = 0;

            // Uses a boost count of 0 when the post has no current-user data.
            a.updateBoostCount(a.post.getMe() != null ? a.post.getMe().getBoosted() : 0);
            a.post.comments.clear();

            a.loadInitialComments();
        }
    }

    CommentRefreshListener(final CommentActivity activity) {
        this.activity = activity;
    }
}
