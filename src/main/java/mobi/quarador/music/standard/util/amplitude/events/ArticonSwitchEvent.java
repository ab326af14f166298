/*
 * Sends the "ArticonSwitch" event with a "Status" and an "OffFrom" property, both read from the
 * values stored under those same keys. Both properties are put into a fresh JSONObject first, and
 * the event is logged only when both are non-empty. Nothing is cleared afterwards.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArticonSwitch
 *
 * Status
 * OffFrom
 */
public class ArticonSwitchEvent extends AmplitudeHelper {
    private static ArticonSwitchEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * Lazily creates the single instance. The locked second check keeps concurrent first callers
     * from building two.
     */
    public static ArticonSwitchEvent getInstance() {
        if (instance == null) {
            synchronized (ArticonSwitchEvent.class) {
                if (instance == null) instance = new ArticonSwitchEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "ArticonSwitch";

            /**
             * Get values.
             */
            final String status = getValueOrEmpty("Status");
            payload.eventProperties.put("Status", status);
            final String offFrom = getValueOrEmpty("OffFrom");
            payload.eventProperties.put("OffFrom", offFrom);

            // If either value is empty, the filled JSONObject is discarded without logging. Since
            // no cache key is reset, every later call with both values still set logs the same
            // properties again.
            if (isNonEmpty(offFrom) && isNonEmpty(status)) {
                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonSwitch", "send = " + e);
        }
    }
}
