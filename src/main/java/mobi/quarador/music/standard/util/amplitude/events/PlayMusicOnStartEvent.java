/*
 * Sends the "Play_music_on_start" event with a "Status" property. The status is the value stored
 * under "apm_Status" when it is non-empty, and otherwise "ON" or "OFF" from
 * SysApplication.switchMusicPlayOnStart. The event is logged on every call without clearing the
 * cached key. The instance is created lazily through getInstance.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayMusicOnStartEvent extends AmplitudeHelper {

    private static PlayMusicOnStartEvent instance;

    private EventPayload payload = new EventPayload(this);

    public static PlayMusicOnStartEvent getInstance() {
        if (instance == null) {
            synchronized (PlayMusicOnStartEvent.class) {
                if (instance == null) instance = new PlayMusicOnStartEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Play_music_on_start";

            /**
             * Get value.
             */
            String isOnOrOff = SysApplication.switchMusicPlayOnStart ? "ON" : "OFF";
            // The cached value takes priority over the live flag. Because the key is never cleared
            // here, an old cached status keeps overriding the flag on later calls.
            payload.value = isNonEmpty(getValueOrEmpty("apm_Status")) ? getValueOrEmpty("apm_Status") : isOnOrOff;
            // substring(4) drops the 4-character prefix "apm_", so the property is sent as
            // "Status".
            payload.eventProperties.put("apm_Status".substring(4), payload.value);

            logEvent(payload.eventName, payload.eventProperties);
            new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
        } catch (JSONException | NullPointerException e) {
            Log.e("Play_music_on_start", "send = " + e);
        }
    }
}
