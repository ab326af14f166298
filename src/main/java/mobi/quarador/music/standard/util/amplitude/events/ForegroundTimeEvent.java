/*
 * Reports foreground time as the InAppTime_Foreground event. The value read under
 * IN_APP_FOREGROUND is sent as the integer property ForegroundTime, and then "0" is written back
 * under that key in SysApplication.syncCache. A zero value skips the event entirely.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundTimeEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(ForegroundTimeEvent.this);

    private static ForegroundTimeEvent instance;

    /**
     * Lazily builds the single instance. The second null check inside the class lock stops two
     * first callers from each creating one.
     */
    public static ForegroundTimeEvent getInstance() {
        if (instance == null) {
            synchronized (ForegroundTimeEvent.class) {
                if (instance == null) {
                    instance = new ForegroundTimeEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "InAppTime_Foreground";
            payload.key = "ForegroundTime";
            payload.value = getValueOrZero("IN_APP_FOREGROUND");
            if (isNonZero(payload.value)) {
                // A value that is not an integer throws NumberFormatException. The catch below
                // does not list it, so it reaches the caller.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                SysApplication.syncCache.put("IN_APP_FOREGROUND", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
