/*
 * Sends a "SpotifyBoxShown" event with a "source" integer parsed from the "SPOTIFY_SOURCE" cache
 * entry, but only for values 0 to 3, then writes "0" back. Any exception, including an unparsable
 * entry, is caught and logged. Access goes through a lazily created singleton.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SpotifyBoxShownEvent extends AmplitudeHelper {
    private static SpotifyBoxShownEvent instance;
    private EventPayload helper = new EventPayload(this);

    public SpotifyBoxShownEvent() {
    }

    public static SpotifyBoxShownEvent getInstance() {
        if (instance == null)
            synchronized (SpotifyBoxShownEvent.class) {
                if (instance == null)
                    instance = new SpotifyBoxShownEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "SpotifyBoxShown";
            helper.key = "source";
            // An empty or non-numeric entry makes parseInt throw, so nothing is sent and the entry
            // is left as it was.
            int value = Integer.parseInt(getValueOrEmpty("SPOTIFY_SOURCE"));

            // Values outside 0–3 are neither sent nor reset. The reset value "0" passes this test,
            // so a later call with no new source sends source 0 again.
            if (value == 0 || 1 == value || 2 == value || 3 == value) {
                helper.properties.put(helper.key, value);
                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                SysApplication.syncCache.put("SPOTIFY_SOURCE", "0");
            }

        } catch (Exception e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }
}
