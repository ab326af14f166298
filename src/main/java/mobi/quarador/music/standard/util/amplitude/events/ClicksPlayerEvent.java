/*
 * Reports four player-control counts, "Play", "Pause", "Forward" and "Previous", as one
 * "ClicksPlayer" event. send reads each count through the inherited getValueOrZero, adds each
 * count that isNonZero accepts as an integer property, and logs the event through logEvent if any
 * count is included. After logging it writes "0" to all four keys in SysApplication.syncCache.
 * getInstance lazily returns one object for the class. Each send starts with an empty JSONObject.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksPlayerEvent extends AmplitudeHelper {

    private static ClicksPlayerEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public ClicksPlayerEvent() {}

    // Lazily creates the shared instance.
    public static ClicksPlayerEvent getInstance() {
        if (instance == null) {
            synchronized (ClicksPlayerEvent.class) {
                if (instance == null) {
                    instance = new ClicksPlayerEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "ClicksPlayer";
            // The event is logged only when at least one of the four counts passes. Example: Play
            // "2", Pause "0", Forward "1", Previous "0" give {"Play":2,"Forward":1}.
            if (isNonZero(getValueOrZero("Play")) || isNonZero(getValueOrZero("Pause"))
                    || isNonZero(getValueOrZero("Forward"))|| isNonZero(getValueOrZero("Previous"))){
                // Each count is checked on its own, so counts that fail the check are left out of
                // the properties rather than sent as zero.
                if (isNonZero(getValueOrZero("Play"))) {
                    payload.properties.put("Play", Integer.parseInt(getValueOrZero("Play")));
                }

                if (isNonZero(getValueOrZero("Pause"))) {
                    payload.properties.put("Pause", Integer.parseInt(getValueOrZero("Pause")));
                }

                if (isNonZero(getValueOrZero("Forward"))) {
                    payload.properties.put("Forward", Integer.parseInt(getValueOrZero("Forward")));
                }

                if (isNonZero(getValueOrZero("Previous"))) {
                    payload.properties.put("Previous", Integer.parseInt(getValueOrZero("Previous")));
                }

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put("Play", "0");
                // All four keys are reset together, including those that were not sent.
                SysApplication.syncCache.put("Pause", "0");
                SysApplication.syncCache.put("Forward", "0");
                SysApplication.syncCache.put("Previous", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // A NumberFormatException from any parseInt is not caught; it propagates to the
            // caller, skips logging if it happens before logEvent, and skips all four resets.
            Log.e("ClicksPlayer", "send = " + e);
        }
    }
}
