/*
 * Deferred check that records a post view only if the post is still at the top of the feed when
 * the runnable finally runs, and the fragment is not paused.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.mainView.NotzzFragment;

final class DelayedVisibilityRunnable implements Runnable {
    private final NotzzListAdapter adapter;
    private final int position;

    DelayedVisibilityRunnable(NotzzListAdapter notzzListAdapter, int i) {
        this.adapter = notzzListAdapter;
        this.position = i;
    }

    @Override
    public final void run() {
        boolean visible = true;
        NotzzListAdapter notzzListAdapter = this.adapter;
        int i = this.position;
        NotzzFragment notzzFragment = notzzListAdapter.fragment;
        // The position counts as visible when it equals either the first completely visible item
        // or the first visible item. For example, position 3 still qualifies when the first
        // visible item is 3 and the first complete one is 4.
        if (!(i == notzzFragment.layoutManager.findFirstCompletelyVisibleItemPosition() || (i == notzzFragment.layoutManager.findFirstVisibleItemPosition() && i == notzzFragment.layoutManager.findFirstVisibleItemPosition()))) {
            visible = false;
        }
        // Nothing is tracked while NotzzFragment.isOnPause is set, even if the row is on top.
        if (visible && !NotzzFragment.isOnPause) {
            notzzListAdapter.trackPostView(i);
        }
    }
}
