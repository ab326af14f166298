/*
 * Sends the "Youtube_Duration" count as a "Carousel_Youtube" event. send reads the value through
 * the inherited getValueOrZero, logs it as an integer through logEvent when isNonZero accepts it,
 * and afterwards writes "0" to SysApplication.syncCache under that key. getInstance creates one
 * object for the class on first use. Each send starts the payload with a new JSONObject.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselYoutubeEvent extends AmplitudeHelper {
    private static CarouselYoutubeEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public CarouselYoutubeEvent() {}

    // Lazily creates the shared instance.
    public static CarouselYoutubeEvent getInstance() {
        if (instance == null) {
            synchronized (CarouselYoutubeEvent.class) {
                if (instance == null) {
                    instance = new CarouselYoutubeEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "Carousel_Youtube";
            payload.propertyName = "Youtube_Duration";
            payload.propertyValue = getValueOrZero(payload.propertyName);

            // Example: "60" is logged as {"Youtube_Duration":60}, and then the key is set to "0";
            // the property name doubles as the cache key.
            if (isNonZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyName, Integer.parseInt(payload.propertyValue));

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put(payload.propertyName, "0");
            }
        } catch (JSONException | NullPointerException e) {
            // NumberFormatException from parseInt is not in this catch, so it propagates to the
            // caller, and the cache keeps the unsent value.
            Log.e("Carousel_Youtube", "send = " + e);
        }
    }
}
