/*
 * Sends a "Radio_In_Playlist" event carrying a "Times" count read from the cache entry of the same
 * event name, when that count passes isNonZero, then zeroes the entry. Every exception, including
 * a non-numeric count, is caught and logged here. Access goes through a lazily created singleton.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class RadioInPlaylistEvent extends AmplitudeHelper {
    private static RadioInPlaylistEvent instance;
    private EventPayload helper = new EventPayload(this);

    public RadioInPlaylistEvent() {
    }

    public static RadioInPlaylistEvent getInstance() {
        if (instance == null)
            synchronized (RadioInPlaylistEvent.class) {
                if (instance == null)
                    instance = new RadioInPlaylistEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "Radio_In_Playlist";
            // The property key "Times" is separate from the cache key "Radio_In_Playlist" read
            // below.
            helper.key = "Times";
            helper.value = getValueOrZero("Radio_In_Playlist");

            if (isNonZero(helper.value)) {
                helper.properties.put(helper.key, Integer.parseInt(helper.value));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // Resetting after logEvent means an exception during the send keeps the count in
                // the cache.
                SysApplication.syncCache.put("Radio_In_Playlist", "0");
            }

        } catch (Exception e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }
}
