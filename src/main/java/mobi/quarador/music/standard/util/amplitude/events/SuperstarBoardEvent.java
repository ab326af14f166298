/*
 * Sends the "Superstar_Board" event when the fan board value is exactly "1". That value, stored
 * under "SUPERSTAR_FANBOARD", is sent as the integer property "Times", and the key is then blanked
 * in SysApplication.syncCache. The lazily created instance refills its one EventPayload on each
 * call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SuperstarBoardEvent extends AmplitudeHelper {

    private static SuperstarBoardEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * Double-checked lazy creation: the lock is entered only while no instance exists.
     */
    public static SuperstarBoardEvent getInstance() {
        if (instance == null) {
            synchronized (SuperstarBoardEvent.class) {
                if (instance == null) instance = new SuperstarBoardEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Superstar_Board";
            payload.propertyName = "Times";

            /**
             * Get value.
             */
            payload.value = getValueOrEmpty("SUPERSTAR_FANBOARD");

            // Only the exact string "1" qualifies, so "2" or "01" logs nothing. Because the check
            // is exact, parseInt here always yields 1, giving {"Times":1}.
            if (isNonEmpty(payload.value) && "1".equals(payload.value)) {
                payload.eventProperties.put(payload.propertyName, Integer.parseInt(payload.value));

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Blanking the key makes one stored "1" produce exactly one event.
                SysApplication.syncCache.put("SUPERSTAR_FANBOARD", "");
            } else {
                // Any other value, including empty, is left in the cache unchanged, and nothing is
                // logged.
                new StringBuilder("needs.value = ").append(String.valueOf(payload.value));
            }
        } catch (Exception e) {
            Log.e("Superstar_Board", "send = " + e);
        }
    }
}
