/*
 * Sends the "Ad_Impression" analytics event. send reads the value stored under the key
 * "Ad_Impression", not a separate pid key, and reports it as the "pid" property. After logging, it
 * blanks that key in SysApplication.syncCache. The class keeps one eagerly created instance whose
 * single EventPayload is refilled on every call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdImpressionEvent extends AmplitudeHelper {
    private final String eventName = "Ad_Impression";
    private static AdImpressionEvent instance = new AdImpressionEvent();

    private EventPayload payload = new EventPayload(this);

    private AdImpressionEvent() {
    }

    public static AdImpressionEvent getInstance() {
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Ad_Impression";
            payload.propertyName = "pid";

            /**
             * Get values.
             */
            payload.value = getValueOrEmpty("Ad_Impression");

            // An empty value skips logging and leaves the cache untouched. A value such as "77" is
            // sent as {"pid":"77"}.
            if (isNonEmpty(payload.value)) {
                payload.eventProperties.put(payload.propertyName, payload.value);

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Clearing the key after logging makes the same impression id go out only once,
                // unless the key is set again.
                SysApplication.syncCache.put("Ad_Impression", "");
            }
        } catch (JSONException | NullPointerException e) {
            // These failures are only logged, so callers never see an exception from send.
            Log.e("Ad_Impression", "send = " + e);
        }
    }
}
