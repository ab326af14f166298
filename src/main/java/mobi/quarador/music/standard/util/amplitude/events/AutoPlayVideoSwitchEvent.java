/*
 * Sends the "Auto_Play_Video_Switch" event with a "Status" of the auto-play video setting. A
 * status stored under "Auto_Play_Video_Switch" is used when present. Otherwise the status comes
 * from SysApplication.switchVideoPlayOnStart. The event is logged on every call and no cache key
 * is cleared, so the eagerly built instance can be called repeatedly.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoPlayVideoSwitchEvent extends AmplitudeHelper {

    private static AutoPlayVideoSwitchEvent instance = new AutoPlayVideoSwitchEvent();

    private EventPayload payload = new EventPayload(this);

    private AutoPlayVideoSwitchEvent() {
    }

    public static AutoPlayVideoSwitchEvent getInstance() {
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Auto_Play_Video_Switch";

            /**
             * Get values.
             */
            String isOnOrOff = SysApplication.switchVideoPlayOnStart ? "ON" : "OFF";
            // The cached string wins when it is non-empty. Otherwise a true flag gives "ON" and a
            // false flag gives "OFF".
            payload.value = isNonEmpty(getValueOrEmpty("Auto_Play_Video_Switch")) ? getValueOrEmpty("Auto_Play_Video_Switch") : isOnOrOff;
            payload.eventProperties.put("Status", payload.value);

            // No condition guards this log, so every successful call produces one event.
            logEvent(payload.eventName, payload.eventProperties);
            new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
        } catch (JSONException | NullPointerException e) {
            Log.e("Auto_Play_Video_Switch", "send = " + e);
        }
    }
}
