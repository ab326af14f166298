/*
 * Tells a single tap on a feed post from a double tap. The first tap marks the post's key in
 * expandedStates and starts a DelayTask. If a second tap arrives while the mark is still set, the
 * mark is cleared and the post is starred after a login check. The pending PendingToggleCallback
 * then finds the mark cleared and does nothing. Without a second tap, that callback opens the post
 * instead.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.task.DelayTask;

final class FeedPostClickListener implements View.OnClickListener {
    private final NotzzListAdapter adapter;
    private final FeedPostBean post;
    private final NotzzListViewHolder viewHolder;

    FeedPostClickListener(NotzzListAdapter adapter, FeedPostBean post, NotzzListViewHolder viewHolder) {
        this.adapter = adapter;
        this.post = post;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        NotzzListAdapter notzzListAdapter = this.adapter;
        FeedPostBean feedPostBean = this.post;
        NotzzListViewHolder notzzListViewHolder = this.viewHolder;
        String valueOf = String.valueOf(feedPostBean.getPostId());
        // A set mark means a first tap is still pending, so this tap completes a double tap.
        if (notzzListAdapter.expandedStates.containsKey(valueOf) && notzzListAdapter.expandedStates.get(valueOf).booleanValue()) {
            notzzListAdapter.expandedStates.put(valueOf, false);
            notzzListAdapter.checkLoginThenStar(view, notzzListViewHolder, feedPostBean);
            return;
        }
        // The key is the post id as a string, so all rows showing the same post share one mark.
        notzzListAdapter.expandedStates.put(valueOf, true);
        new DelayTask(new PendingToggleCallback(notzzListAdapter, valueOf, feedPostBean)).execute(250);
    }
}
