/*
 * When run, reads the last song name and the current song type from the PlaylistManager passed to
 * the constructor, picks playmode "foreground" or "background" from ForegroundTracker's
 * lastForeground flag, and sends all three as properties of a single Amplitude event. If building
 * the JSON properties throws JSONException, logEvent is never reached, so that run sends nothing
 * and returns normally.
 */
package mobi.quarador.music.aggregate.playlist2;

import com.amplitude.api.Amplitude;

import mobi.quarador.music.standard.util.ForegroundTracker;

import org.json.JSONException;
import org.json.JSONObject;

// Reports a "PlayerListPlay" analytics event for the current playlist song.
final class AutoAdvanceTask implements Runnable{
    private final PlaylistManager manager;

    @Override
    public final void run() {
        final PlaylistManager mgr = manager;
        try {
            String songName = mgr.getLastSongName();
            String itemType = mgr.getCurrentSongType();
            String mode = ForegroundTracker.instance.lastForeground ? "foreground" : "background";
            Amplitude.getInstance().logEvent("PlayerListPlay", new JSONObject()
                    .put("name", songName)
                    .put("type", itemType)
                    .put("playmode", mode)
            );
            new StringBuilder("PlayerListPlay name = ").append(songName)
                    .append(", playingSongType = ").append(itemType)
                    .append(", mode = ").append(mode);
        } catch (JSONException e) {
            new StringBuilder("PlayerListPlay e = ").append(e);
        }
    }

    AutoAdvanceTask(PlaylistManager playlistManager) {
        super();
        this.manager = playlistManager;
    }
}
