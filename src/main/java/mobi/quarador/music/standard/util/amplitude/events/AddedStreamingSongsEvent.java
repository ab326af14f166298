/*
 * Reports how many streaming songs were added. send reads the counter stored under "AddSongs",
 * sends it as an integer property of the "AddedStreamingSongs" event, and resets the counter to
 * "0" in SysApplication.syncCache. The instance is created lazily by getInstance, and its one
 * EventPayload is refilled on each call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class AddedStreamingSongsEvent extends AmplitudeHelper {

    private static AddedStreamingSongsEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * The first call creates the instance. The second null check inside the lock stops two threads
     * that both saw null from each constructing an instance.
     */
    public static AddedStreamingSongsEvent getInstance() {
        if (instance == null) {
            synchronized (AddedStreamingSongsEvent.class) {
                if (instance == null) instance = new AddedStreamingSongsEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.propertyName = "AddSongs";
            payload.eventName = "AddedStreamingSongs";

            /**
             * Get value.
             */
            payload.value = getValueOrZero(payload.propertyName);

            // A zero count logs nothing. A stored "3" is parsed and sent as {"AddSongs":3}, a
            // number rather than a string.
            if (isNonZero(payload.value)) {
                payload.eventProperties.put(payload.propertyName, Integer.parseInt(payload.value));

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Writing "0" back restarts the count, so the next event carries only songs added
                // after this one.
                SysApplication.syncCache.put("AddSongs", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("AddedStreamingSongs", "send = " + e);
        }
    }
}
