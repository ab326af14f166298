/*
 * Forwards a playlist tap to the listener the panel holds in playlistClickListener, reading the
 * field at click time, so a listener set after construction still takes effect.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;

public final class PlaylistClickListener implements View.OnClickListener {
    private final PlayPanelLayout playPanel;

    @Override
    public final void onClick(View v) {
        PlayPanelLayout layout = playPanel;
        // Taps are ignored until a listener is set through setBtnPlaylistClickListener.
        if (layout.playlistClickListener != null) {
            layout.playlistClickListener.onPlayPanelAction();
        }
    }

    public PlaylistClickListener(PlayPanelLayout playPanelArg) {
        playPanel = playPanelArg;
    }
}
