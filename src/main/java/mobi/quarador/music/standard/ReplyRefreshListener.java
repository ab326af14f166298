/*
 * Handles pull-to-refresh for replies. It marks the activity as refreshing and, unless an initial
 * load is running, clears the static more-replies flag and reloads replies from the start.
 */
package mobi.quarador.music.standard;

import com.refresh.RefreshListener;

final class ReplyRefreshListener implements RefreshListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onRefresh() {
        final CommentReplyActivity a = activity;
        a.isRefreshing = true;
        if (!a.isInitRunning) {
            CommentReplyActivity.hasMoreReplies = false;
            a.loadInitReplies();
        }
    }

    ReplyRefreshListener(final CommentReplyActivity a) {
        this.activity = a;
    }
}
