/*
 * Reports the channel through which the user arrived. send reads the value under
 * "ComeFromChannel", logs it as the same-named property of the "ArticonComeFrom" event, and blanks
 * that key in SysApplication.syncCache so it is reported only once. The lazily created instance
 * reuses one EventPayload across calls.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonComeFromEvent extends AmplitudeHelper {

    private static ArticonComeFromEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * inner check prevents a second construction.
     */
    public static ArticonComeFromEvent getInstance() {
        if (instance == null) {
            synchronized (ArticonComeFromEvent.class) {
                if (instance == null) instance = new ArticonComeFromEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "ArticonComeFrom";
            payload.propertyName = "ComeFromChannel";

            /**
             * Get value.
             */
            payload.value = getValueOrEmpty(payload.propertyName);

            // An empty channel means nothing is pending, so no event is logged and the cache is
            // left as it is.
            if (isNonEmpty(payload.value)) {
                payload.eventProperties.put(payload.propertyName, payload.value);

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Blanking the key after logging stops the same channel from being reported again
                // on the next call.
                SysApplication.syncCache.put("ComeFromChannel", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonComeFrom", "send = " + e);
        }
    }
}
