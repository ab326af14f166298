/*
 * Runnable that scrolls an ActionFragment's recycler view to a stored position, clamped to the
 * adapter's last item.
 */
package mobi.quarador.music.standard.mainView;

final class ActionScrollTask implements Runnable {
    private final ActionFragment fragment;
    private final int position;

    @Override
    public final void run() {
        int scrollPos = position;
        ActionFragment f = fragment;
        int lastPos = f.adapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item: with 5 items lastPos is 4, so 7 or -1
        // both scroll to 4.
        if (scrollPos < 0 || scrollPos > lastPos) {
            scrollPos = lastPos;
        }
        f.recyclerView.scrollToPosition(scrollPos);
    }

    ActionScrollTask(ActionFragment updateFragment) {
        position = 0;
        fragment = updateFragment;
    }
}
