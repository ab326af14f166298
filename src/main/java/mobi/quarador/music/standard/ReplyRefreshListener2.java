/*
 * Pull-to-refresh handler for replies. It sets isRecyclerLoadingMore, then loads replies unless
 * the initial load is still running.
 */
package mobi.quarador.music.standard;

import com.refresh.RefreshListener;

final class ReplyRefreshListener2 implements RefreshListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onRefresh() {
        FanFeedReplyActivity activity = this.activity;
        // Set even when the load is skipped.
        activity.isRecyclerLoadingMore = true;
        if (activity.isInitRunning) {
            return;
        }
        activity.loadReplies();
    }

    ReplyRefreshListener2(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
