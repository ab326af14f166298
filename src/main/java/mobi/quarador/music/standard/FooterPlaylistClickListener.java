package mobi.quarador.music.standard;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.standard.mainView.PlayPanelListener;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

/**
 * Playlist button: checks for a playlist download, clears the sync dot and toggles the drawer.
 */
final class FooterPlaylistClickListener implements PlayPanelListener {
    private final MainActivity activity;

    @Override
    public final void onPlayPanelAction() {
        MainActivity activity = this.activity;
        ServerContentManager.peekInstance().checkAndDownloadPlaylist();
        AmplitudeUtil.incrementCounter("Playlist_BottomRight");
        activity.setMusicSyncDot(false);
        // performClick reuses the handle's own listener, so the drawer logic stays in one place.
        activity.ivPlaylistHandle.performClick();
        AmplitudeUtil.sendSongEvents();
    }

    FooterPlaylistClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
