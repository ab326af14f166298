/*
 * Reports a cross-app interaction as the NotzzCrossApp analytics event through the logEvent method
 * inherited from AmplitudeHelper. getInstance hands out one lazily built instance, and its payload
 * object is reused and refilled on every send call. send reads four values by key and logs them
 * only when an artist value is present. It then resets the artist and button entries in
 * SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossAppEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(CrossAppEvent.this);

    private static CrossAppEvent instance;

    public static CrossAppEvent getInstance() {
        if (instance == null) {
            synchronized (CrossAppEvent.class) {
                if (instance == null) {
                    instance = new CrossAppEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "NotzzCrossApp";
           String  crossappButton = getValueOrZero("CrossAppButton");
            String  artist = getValueOrEmpty("Artist");
            String goToStore = getValueOrEmpty("GoToStore");
            String openTheApp = getValueOrEmpty("OpenTheApp");

            // Artist alone gates the event: an empty artist skips both the logging and the reset
            // below, even when the button count is nonzero. All four values are added as strings,
            // the button count included.
            if (isNonEmpty(artist)) {
                payload.properties.put("CrossAppButton", crossappButton);
                payload.properties.put("Artist", artist);
                payload.properties.put("GoToStore", goToStore);
                payload.properties.put("OpenTheApp", openTheApp);
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // Only these two keys are reset, so GoToStore and OpenTheApp keep their values for
                // the next send.
                SysApplication.syncCache.put("CrossAppButton", "0");
                SysApplication.syncCache.put("Artist", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
