/*
 * Reports a manual playlist sync as the Music_Playlist_Sync event, with the property Sync_Now set
 * to 1. send fires only when the value read under MUSIC_PLAYLIST_SYNC is exactly "1", then clears
 * that key to "" in SysApplication.syncCache. Any other value, "0" or "2" included, is left as it
 * is and nothing is logged.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PlaylistSyncEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(PlaylistSyncEvent.this);

    private static PlaylistSyncEvent instance;

    public static PlaylistSyncEvent getInstance() {
        if (instance == null) {
            synchronized (PlaylistSyncEvent.class) {
                if (instance == null) {
                    instance = new PlaylistSyncEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "Music_Playlist_Sync";
            payload.key = "Sync_Now";
            payload.value = getValueOrEmpty("MUSIC_PLAYLIST_SYNC");
            // The equality test alone decides. Since only "1" passes, the parseInt below always
            // yields 1 and cannot throw.
            if (isNonEmpty(payload.value) && "1".equals(payload.value)) {

                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                SysApplication.syncCache.put("MUSIC_PLAYLIST_SYNC", "");
            } else {
                new StringBuilder("needs.value = ").append(String.valueOf(payload.value));
            }
        } catch (Exception e) {
            Log.e(payload.eventName, "send = " + e);
        }

    }
}
