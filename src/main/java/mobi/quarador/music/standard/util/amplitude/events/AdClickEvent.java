/*
 * Sends the "Ad_Click" analytics event for a pending ad id. send reads the value stored under
 * "Ad_Click_pid", logs it as the "pid" property through logEvent, and then writes an empty string
 * back under that key in SysApplication.syncCache. One eagerly built instance holds a single
 * EventPayload, and each call overwrites its fields.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickEvent extends AmplitudeHelper {
    private final String eventName = "Ad_Click";
    private static AdClickEvent instance = new AdClickEvent();

    private EventPayload payload = new EventPayload(this);

    private AdClickEvent() {
    }

    public static AdClickEvent getInstance() {
        return instance;
    }

    /**
     * Each call starts from a fresh JSONObject, so properties from an earlier call never carry
     * over. For example, a stored "123" gives {"pid":"123"}. Because the key is blanked after
     * logging, a second call with no new id logs nothing.
     */
    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Ad_Click";
            payload.propertyName = "pid";

            /**
             * Get values.
             */
            payload.value = getValueOrEmpty("Ad_Click_pid");

            if (isNonEmpty(payload.value)) {
                payload.eventProperties.put(payload.propertyName, payload.value);

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                SysApplication.syncCache.put("Ad_Click_pid", "");
            }
        } catch (JSONException | NullPointerException e) {
            // JSON or null-pointer failures are logged under the event tag and swallowed, so send
            // never throws them to its caller.
            Log.e("Ad_Click", "send = " + e);
        }
    }
}
