/*
 * Runnable that scrolls the Notzz list to a stored position, clamped to the last adapter item.
 */
package mobi.quarador.music.standard.mainView;

final class NotzzScrollTask implements Runnable {
    private final NotzzFragment fragment;
    private final int position;

    @Override
    public final void run() {
        int scrollPos = position;
        NotzzFragment f = fragment;
        // Does nothing while the adapter or list view is unset; otherwise with 4 items lastPos is
        // 3, so 9 or -1 scroll to 3.
        if (f.adapter != null && f.notzzListView != null) {
            int lastPos = f.adapter.getItemCount() - 1;
            if (scrollPos < 0 || scrollPos > lastPos) {
                scrollPos = lastPos;
            }
            f.notzzListView.scrollToPosition(scrollPos);
        }
    }

    NotzzScrollTask(NotzzFragment updateFragment) {
        position = 0;
        fragment = updateFragment;
    }
}
