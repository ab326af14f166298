/*
 * Runnable that reports the Notzz post at a stored position as viewed, through the list's
 * NotzzListAdapter.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

final class NotzzNotifyTask implements Runnable {
    private final NotzzFragment owner;
    private final int position;

    @Override
    public final void run() {
        NotzzFragment f = owner;
        int positionEnd = position;
        // Skipped when the list view is null or MainActivity.currentPage is not "Notzz" (case
        // ignored); there is no paused check here, and instanceof also rejects a null adapter.
        if (f.notzzListView != null && "Notzz".equalsIgnoreCase(MainActivity.currentPage)) {
            RecyclerView.Adapter adapter = f.notzzListView.getAdapter();
            if (adapter instanceof NotzzListAdapter) {
                ((NotzzListAdapter) adapter).trackPostView(positionEnd);
            }
        }
    }

    NotzzNotifyTask(NotzzFragment updateOwner, int positionEnd) {
        owner = updateOwner;
        position = positionEnd;
    }
}
