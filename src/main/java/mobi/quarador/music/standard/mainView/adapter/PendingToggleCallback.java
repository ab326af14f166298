/*
 * Delayed half of the feed post click listener's tap detection, with the same logic as the like
 * path. When the delay ends, a still-set mark for the post key means no second tap came, so the
 * mark is cleared and the post is opened after a login check.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.task.DelayListener;

final class PendingToggleCallback implements DelayListener {
    private final NotzzListAdapter adapter;
    private final String postKey;
    private final FeedPostBean post;

    PendingToggleCallback(NotzzListAdapter notzzListAdapter, String str, FeedPostBean feedPostBean) {
        this.adapter = notzzListAdapter;
        this.postKey = str;
        this.post = feedPostBean;
    }

    @Override
    public final void onDelayFinished() {
        NotzzListAdapter notzzListAdapter = this.adapter;
        String str = this.postKey;
        FeedPostBean feedPostBean = this.post;
        // If the listener has already cleared the mark on a double tap, nothing happens here.
        if (notzzListAdapter.expandedStates.containsKey(str) && notzzListAdapter.expandedStates.get(str).booleanValue()) {
            notzzListAdapter.expandedStates.put(str, false);
            // Opening goes through the adapter, which applies the login check before showing the
            // post.
            notzzListAdapter.checkLoginThenOpen(feedPostBean);
        }
    }
}
