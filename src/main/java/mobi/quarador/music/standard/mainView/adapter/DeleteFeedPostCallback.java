/*
 * Runs after the user confirms deleting a feed post. It starts a NotzzIdTask for the post id,
 * drops the post from the adapter's lists and animates the row away. Later it triggers a
 * scrollVideo event through the adapter's handler.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.Callback;

final class DeleteFeedPostCallback implements Callback {
    private final NotzzListAdapter adapter;
    private final FeedPostBean post;

    DeleteFeedPostCallback(NotzzListAdapter adapter, FeedPostBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public final void onConfirmed() {
        NotzzListAdapter notzzListAdapter = this.adapter;
        FeedPostBean feedPostBean = this.post;
        long postId = feedPostBean.getPostId();
        new NotzzIdTask(notzzListAdapter, postId).execute();
        // The index is read before any removal, because notifyItemRemoved needs the row the post
        // held; after removal, indexOf would no longer find it.
        int position = notzzListAdapter.feedItems.indexOf(feedPostBean);
        if (feedPostBean instanceof FeedPostBean) {
            notzzListAdapter.feedPosts.remove(feedPostBean);
            // The post is also taken out of feedPosts, and the application's current post is
            // cleared.
            SysApplication.getInstance().currentPost = null;
        }
        notzzListAdapter.feedItems.remove(feedPostBean);
        notzzListAdapter.notifyItemRemoved(position);
        // After 1500 ms the shared ScrollVideoRunnable posts a scrollVideo event; this step is
        // skipped when the adapter has no handler.
        if (notzzListAdapter.handler != null) {
            notzzListAdapter.handler.postDelayed(ScrollVideoRunnable.instance, 1500L);
        }
    }
}
