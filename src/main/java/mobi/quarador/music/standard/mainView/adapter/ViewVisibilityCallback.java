/*
 * Runs when a delay ends and turns off the like shine on the stored view through the static
 * NotzzListAdapter.setLikeShining.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.util.task.DelayListener;

final class ViewVisibilityCallback implements DelayListener {
    private final NotzzListAdapter adapter;
    private final View view;

    ViewVisibilityCallback(NotzzListAdapter notzzListAdapter, View view) {
        this.adapter = notzzListAdapter;
        this.view = view;
    }

    @Override
    public final void onDelayFinished() {
        NotzzListAdapter.setLikeShining(this.view, false);
    }
}
