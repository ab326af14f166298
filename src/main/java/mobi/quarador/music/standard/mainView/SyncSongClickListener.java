/*
 * Keeps the panel only to supply its context; each tap calls the static dialog helper anew, and
 * the view passed to onClick is unused.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;

/**
 * Opens the playlist sync dialog with the panel's context.
 */
public final class SyncSongClickListener implements View.OnClickListener {
    private final PlayPanelLayout playPanel;

    @Override
    public final void onClick(View v) {
        PlaylistAdapter.showSyncDialog(playPanel.getContext());
    }

    public SyncSongClickListener(PlayPanelLayout playPanelArg) {
        playPanel = playPanelArg;
    }
}
