/*
 * Reports accumulated time under the event "Carousel_Activity". send reads "Activity_Duration"
 * through getValueOrZero and logs it as an integer property through logEvent when isNonZero
 * accepts it. It then writes "0" to SysApplication.syncCache under that same key. getInstance
 * returns one lazily built object for the class. Each send starts from a new JSONObject, so
 * properties from an earlier call are not sent again.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class CarouselActivityEvent extends AmplitudeHelper {
    /**
     * The event name is held in a constant field and copied into the payload on each send.
     */
    private final String eventName = "Carousel_Activity";
    private EventPayload payload = new EventPayload(this);
    private static CarouselActivityEvent instance;

    // Constructor
    public CarouselActivityEvent() {}

    // Lazily creates the shared instance.
    public static CarouselActivityEvent getInstance() {
        if (instance == null) {
            synchronized (CarouselActivityEvent.class) {
                if (instance == null) {
                    instance = new CarouselActivityEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = eventName;
            payload.propertyName = "Activity_Duration";
            payload.propertyValue = getValueOrZero(payload.propertyName);

            // One string serves as both the cache key and the property name, so the reset below
            // targets exactly the key whose value was just sent. For example, "15" is sent as
            // {"Activity_Duration":15}, then "0" is written.
            if (isNonZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyName, Integer.parseInt(payload.propertyValue));

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put(payload.propertyName, "0");
            }
        } catch (Exception e) {
            // Exception also covers a NumberFormatException from parseInt; when it is thrown,
            // logEvent and the reset are both skipped.
            Log.e("Carousel_Activity", "send = " + e);
        }
    }
}
