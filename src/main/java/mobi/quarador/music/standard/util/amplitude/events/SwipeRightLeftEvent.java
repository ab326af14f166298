/*
 * Reports the number of left or right swipes. send reads the counter under
 * "NumOfSwipeRightOrLeft", sends it as an integer property of the "Swipe_RightLeft" event, and
 * resets the counter to "0" in SysApplication.syncCache. The instance is created lazily, and its
 * one EventPayload is refilled on each call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左右滑動發送次數
 */
public class SwipeRightLeftEvent extends AmplitudeHelper {

    private static SwipeRightLeftEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * The inner null check, taken under the class lock, stops two racing first calls from creating
     * two instances.
     */
    public static SwipeRightLeftEvent getInstance() {
        if (instance == null) {
            synchronized (SwipeRightLeftEvent.class) {
                if (instance == null) instance = new SwipeRightLeftEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Swipe_RightLeft";
            payload.propertyName = "NumOfSwipeRightOrLeft";
            payload.value = getValueOrZero(payload.propertyName);

            // A zero counter sends nothing. A stored "4" is parsed and sent as
            // {"NumOfSwipeRightOrLeft":4}.
            if (isNonZero(payload.value)) {
                payload.eventProperties.put(payload.propertyName, Integer.parseInt(payload.value));

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Resetting to "0" after logging means each event counts only the swipes since the
                // previous event.
                SysApplication.syncCache.put("NumOfSwipeRightOrLeft", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Swipe_RightLeft", "send = " + e);
        }
    }
}
