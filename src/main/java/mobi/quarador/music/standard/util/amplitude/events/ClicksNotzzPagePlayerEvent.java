/*
 * Reports the "NotzzPlay" and "NotzzPause" counts together as one "ClicksNotzzPagePlayer" event.
 * send reads each count through the inherited getValueOrZero and adds only the counts that
 * isNonZero accepts, as integer properties. It logs the event through logEvent when at least one
 * count is included. Afterwards it writes "0" to both keys in SysApplication.syncCache.
 * getInstance lazily returns one object for the class, and propertyName and propertyValue are not
 * used here.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksNotzzPagePlayerEvent extends AmplitudeHelper {
    private static ClicksNotzzPagePlayerEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public ClicksNotzzPagePlayerEvent() {}

    // Lazily creates the shared instance.
    public static ClicksNotzzPagePlayerEvent getInstance() {
        if (instance == null) {
            synchronized (ClicksNotzzPagePlayerEvent.class) {
                if (instance == null) {
                    instance = new ClicksNotzzPagePlayerEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "ClicksNotzzPagePlayer";

            // The event is logged only when at least one count passes. Example: NotzzPlay "3" and
            // NotzzPause "0" give {"NotzzPlay":3}, and the Pause property is omitted.
            if (isNonZero(getValueOrZero("NotzzPlay")) || isNonZero(getValueOrZero("NotzzPause"))) {
                if (isNonZero(getValueOrZero("NotzzPlay"))) {
                    // getValueOrZero is called again for each use rather than cached, so every key
                    // is read once for the guard, once for the inner check and once for parsing.
                    payload.properties.put("NotzzPlay", Integer.parseInt(getValueOrZero("NotzzPlay")));
                }

                if (isNonZero(getValueOrZero("NotzzPause"))) {
                    payload.properties.put("NotzzPause", Integer.parseInt(getValueOrZero("NotzzPause")));
                }

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put("NotzzPlay", "0");
                // Both keys are reset even when only one was sent, which leaves the zero one
                // unchanged.
                SysApplication.syncCache.put("NotzzPause", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // A NumberFormatException from parseInt is not caught, so it propagates to the caller,
            // and neither reset runs.
            Log.e("ClicksNotzzPagePlayer", "send = " + e);
        }
    }
}
