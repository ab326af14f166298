/*
 * Loads the next page when "see more" is tapped, choosing what to do from the activity type of the
 * holder's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;

final class SeeMoreClickListener2 implements View.OnClickListener {
    private final CommentViewHolder2 holder;

    SeeMoreClickListener2(CommentViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // A context that is neither activity falls through and nothing happens.
        if (holder.context instanceof CommentActivity) {
            ((CommentActivity) holder.context).loadMoreComments();
        } else if (holder.context instanceof CommentReplyActivity) {
            CommentReplyActivity activity = (CommentReplyActivity) holder.context;
            // The flag stops a second request while one is running; the spinner is turned on
            // before loading starts.
            if (!activity.isLoadingMore) {
                activity.mSwipeRefreshLayout.setRefreshing(true);
                activity.loadMoreReplies();
            }
        }
    }
}
