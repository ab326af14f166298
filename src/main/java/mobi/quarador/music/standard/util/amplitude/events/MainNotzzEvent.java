/*
 * Logs the Main_Notzz event with a single property, Main_Notzz_Status, set to the string "true".
 * Unlike the other event classes here, send has no condition and reads and resets nothing, so each
 * call that does not throw logs one event. getInstance returns one lazily created instance, and
 * its payload is refilled on each call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class MainNotzzEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(MainNotzzEvent.this);

    private static MainNotzzEvent instance;

    public static MainNotzzEvent getInstance() {
        if (instance == null) {
            synchronized (MainNotzzEvent.class) {
                if (instance == null) {
                    instance = new MainNotzzEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "Main_Notzz";
            payload.key = "Main_Notzz_Status";
            payload.value = "true";
            // The value is the text "true", not a JSON boolean.
            payload.properties.put(payload.key, payload.value);
            logEvent(payload.eventName, payload.properties);
            new StringBuilder("needs.eventProperties = ").append(payload.properties);
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
