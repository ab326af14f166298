/*
 * Reports the main-player duration as the Main_Player event. send reads MainPlayer_Duration and,
 * only when it is nonzero, logs it as an integer property of the same name. It then writes "0"
 * back under that key in SysApplication.syncCache. The singleton's payload is refilled on each
 * call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPlayerEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(MainPlayerEvent.this);

    private static MainPlayerEvent instance;

    public static MainPlayerEvent getInstance() {
        if (instance == null) {
            synchronized (MainPlayerEvent.class) {
                if (instance == null) {
                    instance = new MainPlayerEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "Main_Player";
            payload.key = "MainPlayer_Duration";
            payload.value = getValueOrZero("MainPlayer_Duration");

            if (isNonZero(payload.value)) {
                // Integer.parseInt throws NumberFormatException for non-numeric text. The catch
                // lists only JSONException and NullPointerException, so that exception reaches the
                // caller.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));

                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                SysApplication.syncCache.put("MainPlayer_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
