/*
 * Sends a "Radio_background" event with a "Radio_Duration" integer taken from the
 * "rbRadio_Duration" cache entry when it passes isNonZero, then resets that entry to "0". Only
 * JSON and null-pointer failures are caught, so a non-numeric stored value lets parseInt's
 * NumberFormatException reach the caller.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioBackgroundEvent extends AmplitudeHelper {
    private static RadioBackgroundEvent instance;
    private EventPayload helper = new EventPayload(this);

    public RadioBackgroundEvent() {
    }

    public static RadioBackgroundEvent getInstance() {
        if (instance == null)
            synchronized (RadioBackgroundEvent.class) {
                if (instance == null)
                    instance = new RadioBackgroundEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "Radio_background";

            // substring(2) drops the "rb" prefix. The foreground event uses "rf", so both share
            // the property name "Radio_Duration" while their cache keys stay separate.
            helper.key = "rbRadio_Duration".substring(2);
            helper.value = getValueOrZero("rbRadio_Duration");

            if (isNonZero(helper.value)) {
                helper.properties.put(helper.key, Integer.parseInt(helper.value));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // The reset follows logEvent, so a failure before it keeps the duration in the
                // cache.
                SysApplication.syncCache.put("rbRadio_Duration", "0");
            }

        } catch (JSONException | NullPointerException e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }
}
