/*
 * Reports the "ClicksOnHeartLogo" count as a "ClicksOnHearts" event. send reads the count through
 * the inherited getValueOrZero, logs it as an integer through logEvent when isNonZero accepts it,
 * and then writes "0" to SysApplication.syncCache under the same key. getInstance lazily creates
 * one shared object. Each send gives the payload a new JSONObject.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClicksOnHeartsEvent extends AmplitudeHelper {
    private static ClicksOnHeartsEvent instance;
    private EventPayload payload = new EventPayload(this);

    /**
     * The constructor is public, so callers may also create separate objects, each with its own
     * payload, besides the one getInstance returns.
     */
    public ClicksOnHeartsEvent(){}

    // Lazily creates the shared instance.
    public static ClicksOnHeartsEvent getInstance() {
        if (instance == null) {
            synchronized (SwipeRightLeftEvent.class) {
                if (instance == null) {
                    instance = new ClicksOnHeartsEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "ClicksOnHearts";
            payload.propertyName = "ClicksOnHeartLogo";
            payload.propertyValue = getValueOrZero(payload.propertyName);

            // Example: "4" is logged as {"ClicksOnHeartLogo":4}, and then the key is set to "0";
            // other values are left in place.
            if (isNonZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyName, Integer.parseInt(payload.propertyValue));

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put(payload.propertyName, "0");
            }
        } catch (JSONException | NullPointerException e) {
            // NumberFormatException from parseInt is outside this catch, so it propagates, and the
            // count is not reset.
            Log.e("ClicksOnHearts", "send = " + e);
        }
    }
}
