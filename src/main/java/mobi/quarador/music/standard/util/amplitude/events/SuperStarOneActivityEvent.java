/*
 * Reports the result of a superstar activity. send reads a status, a heart total and an activity
 * kind from the cache and maps a "Success" status to a readable label. It logs the
 * "Super_Star_One_Activity" event only when populateProperties accepts the properties. The three
 * keys are reset in SysApplication.syncCache after logging.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SuperStarOneActivityEvent extends AmplitudeHelper {

    private static SuperStarOneActivityEvent instance;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarOneActivityEvent getInstance() {
        if (instance == null) {
            synchronized (SuperStarOneActivityEvent.class) {
                if (instance == null) instance = new SuperStarOneActivityEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Super_Star_One_Activity";
            payload.propertyName = "Super_Star_One_Activity";

            /**
             * Get values.
             */
            String value = getValueOrEmpty("Super_Star_One_Activity");
            String v = getValueOrZero("Total_of_heart");
            String sk = getValueOrEmpty("WHAT_KIND_OF");

            // An empty status skips everything, including the reset, so pending values wait for a
            // later call.
            if (isNonEmpty(value)) {
                // On "Success", the kind selects the label: "Activity_Mentioned" gives
                // "Mentioned", "Boost_Mentioned" gives "Boosted", and "Activity_Reply" gives
                // "Replied". Any other kind leaves payload.value as it was set by an earlier call.
                if (value.equals("Success")) {
                    switch (sk) {
                        case "Activity_Mentioned":
                            SuperStarOneActivityEvent.this.payload.value = "Mentioned";
                            break;
                        case "Boost_Mentioned":
                            SuperStarOneActivityEvent.this.payload.value = "Boosted";
                            break;
                        case "Activity_Reply":
                            SuperStarOneActivityEvent.this.payload.value = "Replied";
                            break;
                    }

                    SuperStarOneActivityEvent.this.payload.eventProperties.put("Status", SuperStarOneActivityEvent.this.payload.value);
                    // The heart total is parsed as a double, so a stored "12" is sent as 12.0. The
                    // catch below takes any Exception, which includes a parse failure on a
                    // non-numeric total.
                    SuperStarOneActivityEvent.this.payload.eventProperties.put("Total_of_heart", Double.parseDouble(v));
                } else {
                    // A non-success status is sent unchanged, and the heart total is forced to 0.
                    SuperStarOneActivityEvent.this.payload.eventProperties.put("Status", value);
                    SuperStarOneActivityEvent.this.payload.eventProperties.put("Total_of_heart", 0);
                }

                // The event is logged, and the keys cleared, only when populateProperties returns
                // true.
                if (populateProperties(SuperStarOneActivityEvent.this.payload.eventProperties)) {
                    logEvent(SuperStarOneActivityEvent.this.payload.eventName, SuperStarOneActivityEvent.this.payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(SuperStarOneActivityEvent.this.payload.eventProperties);

                    SysApplication.syncCache.put("Super_Star_One_Activity", "");
                    SysApplication.syncCache.put("Total_of_heart", "0");
                    SysApplication.syncCache.put("WHAT_KIND_OF", "");
                }
            }
        } catch (Exception e) {
            // Catching Exception keeps any failure, including number parsing, inside send.
            Log.e("Super_Star_One_Activity", "send = " + e);
        }
    }
}
