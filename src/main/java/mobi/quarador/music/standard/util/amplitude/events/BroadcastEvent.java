/*
 * Reports a "Broadcast" event with a single "Times" property. The value comes from the inherited
 * getValueOrEmpty under the key "BROADCAST". getInstance hands out one lazily built object for the
 * class. send refills that object's payload on every call and passes it to the inherited logEvent
 * only when the stored value is exactly "1".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class BroadcastEvent extends AmplitudeHelper {
    private static BroadcastEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public BroadcastEvent() {}

    // Lazily creates the shared instance.
    public static BroadcastEvent getInstance() {
        if (instance == null) {
            synchronized (BroadcastEvent.class) {
                // The second null check, made while holding the class lock, stops two threads that
                // both saw null outside the lock from each creating an instance.
                if (instance == null) {
                    instance = new BroadcastEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "Broadcast";
            payload.propertyName = "Times";
            payload.propertyValue = getValueOrEmpty("BROADCAST");

            // Only the exact string "1" passes this test; "2" or "01" take the else branch and
            // nothing is logged, so Times always goes out as the integer 1.
            if (isNonEmpty(payload.propertyValue) && "1".equals(payload.propertyValue)) {
                payload.properties.put(payload.propertyName, Integer.parseInt(payload.propertyValue));

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
            } else {
                new StringBuilder("needs.value = ").append(String.valueOf(payload.propertyValue));
            }
        } catch (Exception e) {
            // Catching Exception also covers a failure inside logEvent, so send never throws to
            // its caller.
            Log.e("Broadcast", "send = " + e);
        }
    }
}
