/*
 * Single-callback interface that PlayPanelLayout stores through setBtnPlaylistClickListener.
 */
package mobi.quarador.music.standard.mainView;

public interface PlayPanelListener {
    void onPlayPanelAction();
}
